/*
 * Binds one MessageComment per row of a list whose rows are reused. A row's views are found once,
 * kept in a Holder set as the row's tag, and read back on each later bind. All six views are set
 * on every bind, so a reused row shows nothing from its previous item. Rows have no click handling
 * here, so the dot changes only when readed changes in the data and the list is redrawn.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.MessageComment;

/**
 * Comments left on the user's loans: who, what they did, when, the text and the loan. An unread
 * comment ("readed" is "0") shows a dot.
 */
public class MessageCommentAdapter extends AbsBaseAdapter<MessageComment> {

    public MessageCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_message_comment, null);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.txtFrom = (TextView) convertView.findViewById(R.id.from);
            holder.txtAction = (TextView) convertView.findViewById(R.id.action);
            holder.txtTime = (TextView) convertView.findViewById(R.id.time);
            holder.txtContent = (TextView) convertView.findViewById(R.id.content);
            holder.txtLoanTitle = (TextView) convertView.findViewById(R.id.loan_title);
            holder.unreadView = convertView.findViewById(R.id.unread);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MessageComment item = getItem(position);
        displayImage(holder.imgAvatar, item.avatar, R.drawable.user_head_default, R.drawable.user_head_default);
        holder.txtFrom.setText(item.from);
        holder.txtAction.setText(item.action);
        holder.txtTime.setText(item.time);
        holder.txtContent.setText(item.content);
        holder.txtLoanTitle.setText(item.loanTitle);
        // Only the exact text "0" shows the dot; "1", any other text or null hide it. INVISIBLE
        // keeps the dot's space so rows line up.
        holder.unreadView.setVisibility("0".equals(item.readed) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class Holder {
        public ImageView imgAvatar;
        public TextView txtFrom;
        public TextView txtAction;
        public TextView txtTime;
        public TextView txtContent;
        public TextView txtLoanTitle;
        public View unreadView;
    }
}
