/*
 * Binds one Promotion per row of a list whose rows are reused, with views looked up once into a
 * Holder tagged on the row. The banner goes through displayImage with the loading drawable for
 * both fallbacks. The period joins the two preformatted times, so start A and end B show as "A -
 * B".
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.Promotion;

/**
 * Promotions: banner, name, period and the reward, if any.
 */
public class NewCouponAdapter extends AbsBaseAdapter<Promotion> {

    public NewCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_new_coupon, null);
            holder.imgBanner = (ImageView) convertView.findViewById(R.id.banner);
            holder.txtName = (TextView) convertView.findViewById(R.id.name);
            holder.txtTime = (TextView) convertView.findViewById(R.id.time);
            holder.txtAmount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Promotion item = getItem(position);
        displayImage(holder.imgBanner, item.bannerUrl, R.drawable.loading_default, R.drawable.loading_default);
        holder.txtName.setText(item.name);
        holder.txtTime.setText(item.formattedStartTime + " - " + item.formattedEndTime);
        // Shown only for a promotion that gives a reward.
        if (item.obtainAmount > 0) {
            holder.txtAmount.setVisibility(View.VISIBLE);
            holder.txtAmount.setText(item.obtainAmount + "元");
        } else {
            holder.txtAmount.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class Holder {
        public ImageView imgBanner;
        public TextView txtName;
        public TextView txtTime;
        public TextView txtAmount;
    }
}
