/*
 * Binds Promotion coupons to ticket rows: a name, a validity range, an amount on a coloured price
 * background, and a status icon. Unused coupons cycle through three background colours by
 * position. The coupon whose userPromotionId matches the id given to the constructor is always
 * marked as selected.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.Promotion;

public class TicketListAdapter extends AbsBaseAdapter<Promotion> {

    /**
     * Fixed at construction; the row with this userPromotionId shows the selected icon.
     */
    private int selectedUserPromotionId;

    private int[] imageResIds;

    public TicketListAdapter(Context context, int selectedUserPromotionId) {
        super(context);

        this.selectedUserPromotionId = selectedUserPromotionId;

        imageResIds = new int[]{R.drawable.ticket_price_blue, R.drawable.ticket_price_yelllow, R.drawable.ticket_price_orange};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_ticket, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.name);
            holder.txtTime = (TextView) convertView.findViewById(R.id.time);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.price);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Promotion promotion = getItem(position);

        holder.txtName.setText(promotion.name);
        // Only the text before the first space of each time is kept, so a value holding a date and
        // a time keeps just its date part.
        holder.txtTime.setText(mContext.getString(R.string.ticket_time, promotion.formattedStartTime.split(" ")[0]
                + "-" + promotion.formattedEndTime.split(" ")[0]));
        holder.txtPrice.setText(mContext.getString(R.string.rmb) + promotion.obtainAmount);
        if (promotion.used == 0) {
            // Colours cycle by position: position 4 gives 4 % 3 = 1, which is the yellow
            // background.
            holder.txtPrice.setBackgroundResource(imageResIds[position % imageResIds.length]);
        } else {
            holder.txtPrice.setBackgroundResource(R.drawable.ticket_price_grey);
        }

        // A used value of 0 hides the icon, 3 shows the selected icon, and any other value shows
        // the disabled icon.
        if (promotion.used == 0) {
            holder.statusImage.setVisibility(View.GONE);
        } else if(promotion.used == 3) {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.drawable.ticket_status_selected);
        } else{
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.drawable.ticket_status_disable);
        }

        // 显示选中的优惠券
        if (promotion.userPromotionId == selectedUserPromotionId) {
            // Runs last, so a match overrides the icon chosen from used, even for a coupon whose
            // used value is not 0.
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.drawable.ticket_status_selected);
        }

        return convertView;
    }

    private class Holder {
        public TextView txtName;
        public TextView txtTime;
        public TextView txtPrice;
        public ImageView statusImage;
    }
}
