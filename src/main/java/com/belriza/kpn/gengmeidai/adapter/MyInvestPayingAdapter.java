/*
 * Binds TenderHold entries to list rows and forwards taps on each row's look_pay label to a single
 * OnLookPayClickListener. Rows are inflated once and reused through a Holder in the view tag.
 * Every bind rewrites the texts, attaches a click handler for the current item and loads the
 * category image.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.TenderHold;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;

public class MyInvestPayingAdapter extends AbsBaseAdapter<TenderHold> {
    /**
     * Receives the TenderHold of the row whose look_pay label was tapped.
     */
    public interface OnLookPayClickListener {
        void onLookPayClick(TenderHold tenderHold);
    }

    /**
     * Stays null until setOnLookPayClickListener is called; while it is null, taps are ignored.
     */
    private OnLookPayClickListener onLookPayClickListener;

    public void setOnLookPayClickListener(OnLookPayClickListener l) {
        onLookPayClickListener = l;
    }

    public MyInvestPayingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_my_invest_paying, null);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtLookPay = (TextView) convertView.findViewById(R.id.look_pay);
            holder.txtNameAndSchool = (TextView) convertView.findViewById(R.id.name_and_school);
            holder.txtFirstInvest = (TextView) convertView.findViewById(R.id.first_invest);
            holder.txtReceivedInterest = (TextView) convertView.findViewById(R.id.received_interest);
            holder.txtWaitInterest = (TextView) convertView.findViewById(R.id.wait_interest);
            holder.txtDate = (TextView) convertView.findViewById(R.id.date);
            holder.txtNumber = (TextView) convertView.findViewById(R.id.number);
            holder.signImageView = (ImageView) convertView.findViewById(R.id.sign);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TenderHold tenderHold = getItem(position);

        holder.txtTitle.setText(tenderHold.loanTitle);
        holder.txtNameAndSchool.setText(mContext.getString(R.string.paying_name_and_school, tenderHold.call, tenderHold.place));
        // Each of the three amounts has the R.string.rmb text and all commas removed, so
        // "2,500.00" after that prefix shows as "2500.00".
        holder.txtFirstInvest.setText(tenderHold.allInvest.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));
        holder.txtReceivedInterest.setText(tenderHold.repaymentAmount.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));
        holder.txtWaitInterest.setText(tenderHold.lavePaymentAmount.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));
        holder.txtDate.setText(mContext.getString(R.string.paying_date, tenderHold.loanTime));
        holder.txtNumber.setText(mContext.getString(R.string.paying_number, tenderHold.relimit));

        // A new handler is attached on every bind and captures the final tenderHold, so a recycled
        // row reports the item it now shows rather than the one it was created for. The listener
        // field is read at click time, so a listener set after binding still receives clicks.
        holder.txtLookPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLookPayClickListener != null) {
                    onLookPayClickListener.onLookPayClick(tenderHold);
                }
            }
        });

        ImageUtils.displayImage(mContext, tenderHold.categoryImage, holder.signImageView, 0, 0);

        return convertView;
    }

    private class Holder {
        public TextView txtTitle;
        public TextView txtLookPay;
        public TextView txtNameAndSchool;
        public TextView txtFirstInvest;
        public TextView txtReceivedInterest;
        public TextView txtWaitInterest;
        public TextView txtDate;
        public TextView txtNumber;
        public ImageView signImageView;
    }
}
