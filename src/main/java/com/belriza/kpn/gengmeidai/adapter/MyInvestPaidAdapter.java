/*
 * Binds TenderOver entries to list rows: a row is inflated once and reused through a Holder kept
 * in the view tag. Each bind rewrites the title, the borrower line, three amounts, the settle date
 * and the loan state, and then loads the category image.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.TenderOver;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;

public class MyInvestPaidAdapter extends AbsBaseAdapter<TenderOver> {

    public MyInvestPaidAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflation and the findViewById lookups happen only for a new row; a recycled row
        // supplies its Holder through getTag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_my_invest_paid, null);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtNameAndSchool = (TextView) convertView.findViewById(R.id.name_and_school);
            holder.txtFirstInvest = (TextView) convertView.findViewById(R.id.first_invest);
            holder.txtRecoveryInterest = (TextView) convertView.findViewById(R.id.recovery_interest);
            holder.txtIncome = (TextView) convertView.findViewById(R.id.income);
            holder.txtDate = (TextView) convertView.findViewById(R.id.date);
            holder.txtMethod = (TextView) convertView.findViewById(R.id.method);
            holder.signImageView = (ImageView) convertView.findViewById(R.id.sign);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TenderOver tenderOver = getItem(position);

        holder.txtTitle.setText(tenderOver.loanTitle);
        holder.txtNameAndSchool.setText(mContext.getString(R.string.paying_name_and_school, tenderOver.call, tenderOver.place));
        // The invested, payment and interest amounts are cleaned the same way: the R.string.rmb
        // text, used as a regex by replaceAll, and all commas are stripped, so "12,345.60" after
        // that prefix shows as "12345.60".
        holder.txtFirstInvest.setText(tenderOver.investAmount.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));
        holder.txtRecoveryInterest.setText(tenderOver.paymentAmount.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));
        holder.txtIncome.setText(tenderOver.paymentInterest.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));
        // settleTime and loanState are placed into the paid_date and paid_method format strings
        // rather than shown on their own.
        holder.txtDate.setText(mContext.getString(R.string.paid_date, tenderOver.settleTime));
        holder.txtMethod.setText(mContext.getString(R.string.paid_method, tenderOver.loanState));

        // Runs on every bind, so a reused row shows the current item's image.
        ImageUtils.displayImage(mContext, tenderOver.categoryImage, holder.signImageView, 0, 0);

        return convertView;
    }

    private class Holder {
        public TextView txtTitle;
        public TextView txtNameAndSchool;
        public TextView txtFirstInvest;
        public TextView txtRecoveryInterest;
        public TextView txtIncome;
        public TextView txtDate;
        public TextView txtMethod;
        public ImageView signImageView;
    }
}
