/*
 * Binds TenderBid entries to list rows with the same recycling scheme as the other adapters: a row
 * is inflated once and its child views are cached in a Holder kept in the view tag. Each call
 * takes the item at the position, overwrites the title, borrower line, amount, rate, term, freeze
 * time and progress, and then loads the category image.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.TenderBid;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;

public class MyInvestBiddingAdapter extends AbsBaseAdapter<TenderBid> {

    public MyInvestBiddingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is nothing to recycle, so the layout is inflated and each
        // child is looked up once; otherwise the cached Holder is read back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_my_invest_bidding, null);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtNameAndSchool = (TextView) convertView.findViewById(R.id.name_and_school);
            holder.txtFreezeAmount = (TextView) convertView.findViewById(R.id.bidding_freeze_amount);
            holder.txtYearRate = (TextView) convertView.findViewById(R.id.bidding_year_rate);
            holder.txtDuration = (TextView) convertView.findViewById(R.id.bidding_duration);
            holder.txtFreezeTime = (TextView) convertView.findViewById(R.id.freeze_time);
            holder.txtProgress = (TextView) convertView.findViewById(R.id.progress);
            holder.signImageView = (ImageView) convertView.findViewById(R.id.sign);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TenderBid tenderBid = getItem(position);

        holder.txtTitle.setText(tenderBid.loanTitle);
        holder.txtNameAndSchool.setText(mContext.getString(R.string.paying_name_and_school, tenderBid.call, tenderBid.place));
        // replaceAll treats its first argument as a regular expression; here the R.string.rmb text
        // and every comma are removed, so an amount of "1,000.00" after that prefix becomes
        // "1000.00".
        holder.txtFreezeAmount.setText(tenderBid.investAmount.replaceAll(mContext.getString(R.string.rmb), "").replaceAll(",", ""));
        holder.txtYearRate.setText(tenderBid.yearInterest);
        // loanLimit is shown as a count of months.
        holder.txtDuration.setText(tenderBid.loanLimit + "个月");
        holder.txtFreezeTime.setText(mContext.getString(R.string.bidding_freeze_time, tenderBid.freezeTime));
        holder.txtProgress.setText(mContext.getString(R.string.bidding_progress, tenderBid.bidProgress));

        // Called on every bind, so a recycled row gets the current item's image.
        ImageUtils.displayImage(mContext, tenderBid.categoryImage, holder.signImageView, 0, 0);

        return convertView;
    }

    private class Holder {
        public TextView txtTitle;
        public TextView txtNameAndSchool;
        public TextView txtFreezeAmount;
        public TextView txtYearRate;
        public TextView txtDuration;
        public TextView txtFreezeTime;
        public TextView txtProgress;
        public ImageView signImageView;
    }
}
