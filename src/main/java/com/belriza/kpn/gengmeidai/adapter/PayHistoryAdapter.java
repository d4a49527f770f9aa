/*
 * Binds LoanPaymentShow entries to repayment-history rows: the due time, the due amount, the
 * actual payment time, and an overdue amount that is hidden when it is zero. Rows are inflated
 * once and reused through a Holder kept in the view tag.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.LoanPaymentShow;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

public class PayHistoryAdapter extends AbsBaseAdapter<LoanPaymentShow> {

    public PayHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_pay_history, null);
            holder.txtShouldTime = (TextView) convertView.findViewById(R.id.should_time);
            holder.txtAmount = (TextView) convertView.findViewById(R.id.amount);
            holder.txtActualTime = (TextView) convertView.findViewById(R.id.actual_time);
            holder.txtOverdueAmount = (TextView) convertView.findViewById(R.id.overdue_amount);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LoanPaymentShow loanPaymentShow = getItem(position);
        holder.txtShouldTime.setText(loanPaymentShow.payableTime);
        // The R.string.rmb text and all commas are stripped, so "1,050.00" after that prefix shows
        // as "1050.00".
        holder.txtAmount.setText(loanPaymentShow.payableAmount.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));

        // paymentTime takes priority over payTime; if StringUtils.isEmpty holds for both, an empty
        // string is set so that a recycled row loses its old time.
        String time = "";
        if (!StringUtils.isEmpty(loanPaymentShow.paymentTime))
            time = loanPaymentShow.paymentTime;
        else if (!StringUtils.isEmpty(loanPaymentShow.payTime))
            time = loanPaymentShow.payTime;
        holder.txtActualTime.setText(time);

        // Uses the same fallback order: overdueInterest first, then overInterest, otherwise empty.
        String interest = "";
        if (!StringUtils.isEmpty(loanPaymentShow.overdueInterest))
            interest = loanPaymentShow.overdueInterest;
        else if (!StringUtils.isEmpty(loanPaymentShow.overInterest))
            interest = loanPaymentShow.overInterest;
        String showOverdueInterest = interest.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", "");
        holder.txtOverdueAmount.setText(mContext.getString(R.string.pay_history_overdue_amount_format, showOverdueInterest));
        // Only the exact text "0.00" hides the label, so "0" or an empty string still shows it.
        // INVISIBLE keeps the label's space, so the row height does not change.
        if ("0.00".equals(showOverdueInterest)) {
            holder.txtOverdueAmount.setVisibility(View.INVISIBLE);
        } else {
            holder.txtOverdueAmount.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class Holder {
        public TextView txtShouldTime;
        public TextView txtAmount;
        public TextView txtActualTime;
        public TextView txtOverdueAmount;
    }
}
