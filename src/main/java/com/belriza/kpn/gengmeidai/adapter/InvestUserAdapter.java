/*
 * Binds one Investment per row of a list whose rows are reused. The first time a row is made, its
 * views are looked up once and kept in a Holder tagged on the row, and later binds read them back
 * from the tag. Rows come from mInflater and items from getItem.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.Investment;

/**
 * Investors of one loan: avatar, nickname, amount and time of the investment.
 */
public class InvestUserAdapter extends AbsBaseAdapter<Investment> {

    public InvestUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_invest_user, null);
            holder.imgUserHead = (ImageView) convertView.findViewById(R.id.user_image);
            holder.txtUserName = (TextView) convertView.findViewById(R.id.user_name);
            holder.txtAmount = (TextView) convertView.findViewById(R.id.amount);
            holder.txtTime = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every view is set on each bind, since a reused row still shows the last item's values.
        Investment item = getItem(position);
        displayImage(holder.imgUserHead, item.avatar, R.drawable.user_head_default, R.drawable.user_head_default);
        holder.txtUserName.setText(item.nickName);
        // The amount is shown as given, followed by 元.
        holder.txtAmount.setText(item.investAmount + "元");
        holder.txtTime.setText(item.investTime);
        return convertView;
    }

    /**
     * Holds the four views of one row so that binding skips findViewById.
     */
    private class Holder {
        public ImageView imgUserHead;
        public TextView txtUserName;
        public TextView txtAmount;
        public TextView txtTime;
    }
}
