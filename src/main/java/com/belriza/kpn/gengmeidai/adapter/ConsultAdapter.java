/*
 * Lists comments, each with its replies built inside the same row. getView binds the comment's
 * avatar, name, time and text. It then rebuilds the reply area from item.replys, inflating one
 * view per reply and following each with a one-pixel divider. Click listeners for comments and
 * replies are set through setters and may stay null, which is checked at click time. Each bind
 * attaches new listeners that capture the current comment or reply.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.Comment;
import com.belriza.kpn.gengmeidai.entity.Reply;

/**
 * 咨询适配器
 */
public class ConsultAdapter extends AbsBaseAdapter<Comment> {
    private OnCommentItemClickListener onCommentItemClickListener;
    private OnReplyItemClickListener onReplyItemClickListener;

    public ConsultAdapter(Context context) {
        super(context);
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener){
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    public void setOnReplyItemClickListener(OnReplyItemClickListener onReplyItemClickListener){
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = mInflater.inflate(R.layout.listitem_consult, null);
            holder.commentView = view.findViewById(R.id.item_root);
            holder.imgUserHead = (ImageView) view.findViewById(R.id.user_image);
            holder.txtUserName = (TextView) view.findViewById(R.id.user_name);
            holder.txtTime = (TextView) view.findViewById(R.id.time);
            holder.txtContent = (TextView) view.findViewById(R.id.content);
            holder.replyView = view.findViewById(R.id.reply_view);
            holder.replyLayout = (LinearLayout) view.findViewById(R.id.reply_layout);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final Comment item = getItem(position);
        // The avatar loads from the comment's avatar URL, and the default head image is shown
        // while loading and on error.
        displayImage(holder.imgUserHead, item.avatar, R.drawable.user_head_default, R.drawable.user_head_default);
        holder.txtUserName.setText(item.commentNickname);
        holder.txtTime.setText(item.commentTime);
        holder.txtContent.setText(item.commentContent);
        // A new listener on every bind replaces the one left from the row's previous comment.
        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != onCommentItemClickListener){
                    onCommentItemClickListener.onCommentItemClick(item);
                }
            }
        });

        // A null or empty reply list hides the whole reply area. The old reply views stay in the
        // layout, hidden, until the next bind that has replies clears them.
        if(item.replys == null || item.replys.isEmpty()){
            holder.replyView.setVisibility(View.GONE);
        }else{
            holder.replyView.setVisibility(View.VISIBLE);
            // recycled rows still hold the replies of their previous comment
            holder.replyLayout.removeAllViews();
            for(final Reply reply : item.replys){
                View replyView = mInflater.inflate(R.layout.listitem_consult_item, null);
                ImageView imgUserHead = (ImageView)replyView.findViewById(R.id.user_image);
                TextView txtUserName = (TextView)replyView.findViewById(R.id.user_name);
                TextView txtTime = (TextView)replyView.findViewById(R.id.time);
                TextView txtContent = (TextView)replyView.findViewById(R.id.content);

                displayImage(imgUserHead, "", R.drawable.user_head_default, R.drawable.user_head_default);
                txtUserName.setText("nickname");
                txtTime.setText(reply.replyTime);
                // Each reply line names the comment's author as the person replied to, followed by
                // the reply text.
                txtContent.setText("回复 " + item.commentNickname + "：" + reply.replyContent);
                // A plain TextView filled with the divider colour serves as the separator; it is
                // added with MATCH_PARENT width and a height of 1 pixel.
                TextView line = new TextView(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.grey_divider));
                holder.replyLayout.addView(replyView);
                holder.replyLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

                // reply is final in each loop pass, so each reply view's click passes its own
                // reply and not the last one in the list.
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != onReplyItemClickListener){
                            onReplyItemClickListener.onReplyItemClick(reply);
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Cached in the view tag so the child lookups run only when the row is first inflated;
     * replyLayout is refilled on each bind.
     */
    private class Holder {
        public View commentView;
        public ImageView imgUserHead;
        public TextView txtUserName;
        public TextView txtTime;
        public TextView txtContent;
        public View replyView;
        public LinearLayout replyLayout;
    }

    /**
     * Click callbacks; each one receives the comment or reply of the tapped view.
     */
    public interface OnReplyItemClickListener{
        public void onReplyItemClick(Reply reply);
    }

    public interface OnCommentItemClickListener{
        public void onCommentItemClick(Comment comment);
    }
}
