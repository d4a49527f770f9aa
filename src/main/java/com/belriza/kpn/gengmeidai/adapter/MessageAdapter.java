/*
 * Lists MessageInfo rows, reusing rows through a Holder kept in each row's tag. Each bind sets the
 * dot from readed and attaches a new click handler tied to that position's item, so a reused row
 * never keeps the previous item's handler. A tap on an unread item sets readed to "1" in the item
 * itself, redraws the list so the dot disappears, then calls the listener once; taps on read items
 * do nothing.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.MessageInfo;

/**
 * System messages. An unread message ("readed" is "0") shows a dot; tapping it marks it read here
 * and tells the listener, which tells the server.
 */
public class MessageAdapter extends AbsBaseAdapter<MessageInfo> {

    /**
     * May be null; a tap still marks the item read locally then.
     */
    private OnMarkMessageReadedListener listener;

    public MessageAdapter(Context context, OnMarkMessageReadedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_message, null);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtTime = (TextView) convertView.findViewById(R.id.time);
            holder.txtContent = (TextView) convertView.findViewById(R.id.content);
            holder.unreadView = convertView.findViewById(R.id.unread);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MessageInfo item = getItem(position);
        displayImage(holder.imgAvatar, item.avatar, R.drawable.user_head_default, R.drawable.user_head_default);
        holder.txtTitle.setText(item.title);
        holder.txtTime.setText(item.time);
        holder.txtContent.setText(item.content);
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same.
        holder.unreadView.setVisibility(isUnread(item) ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnread(item)) {
                    // Changed before the listener is called, so a second tap finds the item
                    // already read and the listener gets each item only once.
                    item.readed = "1";
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onMarkMessageReaded(item);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Only the exact text "0" is unread; "1", any other text or null count as read.
     */
    private static boolean isUnread(MessageInfo item) {
        return "0".equals(item.readed);
    }

    private class Holder {
        public ImageView imgAvatar;
        public TextView txtTitle;
        public TextView txtTime;
        public TextView txtContent;
        public View unreadView;
    }

    public interface OnMarkMessageReadedListener {
        void onMarkMessageReaded(MessageInfo messageInfo);
    }
}
