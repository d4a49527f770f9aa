/*
 * Binds InvitationFriend entries to friend rows showing an avatar, a name, a source description, a
 * status label and accept/add buttons. Visibility is decided in two passes: first from isFriend
 * and processResult, then by a search pass that can override it. Avatar and accept taps go to
 * optional listeners whose fields are read at click time.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.InvitationFriend;

public class NewFriendListAdapter extends AbsBaseAdapter<InvitationFriend> {

    /**
     * Receives accept taps; while it is null, taps on the accept button do nothing.
     */
    private OnAcceptClickListener listener;//接受

    public void setOnAcceptClickListener(OnAcceptClickListener l) {
        listener = l;
    }

    /**
     * Receives avatar taps; while it is null, avatar taps are ignored.
     */
    private OnAvatarClickListener avatarListener;//头像点击事件

    public NewFriendListAdapter(Context context) {
        super(context);
    }

    public interface OnAcceptClickListener {
        void onAcceptClick(InvitationFriend invitationFriend);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener avatarListener) {
        this.avatarListener = avatarListener;
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(InvitationFriend invitationFriend);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.listitem_new_friend, null);
            holder.imgUserHead = (ImageView) convertView.findViewById(R.id.user_image);
            holder.txtUserName = (TextView) convertView.findViewById(R.id.user_name);
            holder.txtDescription = (TextView) convertView.findViewById(R.id.description);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.status);
            holder.btnAccept = (TextView) convertView.findViewById(R.id.accept);
            holder.btnAdd = (TextView) convertView.findViewById(R.id.add);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final InvitationFriend invitationFriend = getItem(position);
        // Passes user_head_default for both drawable arguments of the inherited displayImage.
        displayImage(holder.imgUserHead, invitationFriend.avatar,
                R.drawable.user_head_default, R.drawable.user_head_default);
        holder.imgUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarListener != null) {
                    avatarListener.onAvatarClick(invitationFriend);
                }
            }
        });
        holder.txtUserName.setText(invitationFriend.nickName);
        // comeFrom values 0 to 3 map to phone contact, investor, borrower and search.
        if (invitationFriend.comeFrom == 0) {
            holder.txtDescription.setText("手机联系人");
        } else if (invitationFriend.comeFrom == 1) {
            holder.txtDescription.setText("投资人");
        } else if (invitationFriend.comeFrom == 2) {
            holder.txtDescription.setText("借款人");
        } else if (invitationFriend.comeFrom == 3) {
            holder.txtDescription.setText("检索");
        }
        // When the entry is not a friend and processResult is 3, the comment replaces the source
        // text set just above; this step must come after the comeFrom chain for the comment to
        // win.
        if (!invitationFriend.isFriend && invitationFriend.processResult == 3) {
            holder.txtDescription.setText(invitationFriend.comment);
        }

        // isFriend is checked first, so a friend shows "已添加" whatever processResult holds.
        // Otherwise processResult 1 shows "等待验证", 2 shows "已添加", 3 shows only the accept button,
        // and any other value hides both.
        if (invitationFriend.isFriend)  //是好友
        {
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.btnAccept.setVisibility(View.GONE);
            holder.txtStatus.setText("已添加");
        } else if (invitationFriend.processResult == 1) {
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.btnAccept.setVisibility(View.GONE);
            holder.txtStatus.setText("等待验证");
        } else if (invitationFriend.processResult == 2) {
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.btnAccept.setVisibility(View.GONE);
            holder.txtStatus.setText("已添加");
        } else if (invitationFriend.processResult == 3) {
            holder.txtStatus.setVisibility(View.GONE);
            holder.btnAccept.setVisibility(View.VISIBLE);
        } else {
            holder.txtStatus.setVisibility(View.GONE);
            holder.btnAccept.setVisibility(View.GONE);
        }
        // Runs after the status chain so it overrides it: a search result that is not a friend
        // shows only the add button. For example, isFriend false, processResult 3 and isSearch
        // true first make accept visible; this block then hides accept and shows add.
        if (invitationFriend.isSearch && !invitationFriend.isFriend)  //好友搜索
        {
            holder.btnAdd.setVisibility(View.VISIBLE);
            holder.txtStatus.setVisibility(View.GONE);
            holder.btnAccept.setVisibility(View.GONE);
        } else {
            holder.btnAdd.setVisibility(View.GONE);
        }
        // Attached again on each bind with the current item, so a recycled row reports the entry
        // it now shows.
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAcceptClick(invitationFriend);
                }
            }
        });

        return convertView;
    }

    private class Holder {
        public ImageView imgUserHead;
        public TextView txtUserName;
        public TextView txtDescription;
        public TextView txtStatus;
        public TextView btnAccept;
        public TextView btnAdd;
    }
}
