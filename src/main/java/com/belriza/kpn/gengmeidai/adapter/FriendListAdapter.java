/*
 * Lists friends grouped into sections, with a group title shown only on the first row of each
 * section, and drives a pinned header that tracks the first visible row. MySectionIndexer maps
 * positions to sections and sections back to their first position. getView, getPinnedHeaderState
 * and configurePinnedHeader all read it, so it must match the order of the friend list. Scroll
 * events are forwarded to PinnedHeaderListView.configureHeaderView with the first visible
 * position.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.Friend;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.view.MySectionIndexer;
import com.belriza.kpn.gengmeidai.view.PinnedHeaderListView;

import java.util.List;

public class FriendListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private List<Friend> mList;
	private MySectionIndexer mIndexer;
	private Context mContext;
	private int mLocationPosition = -1;
	private OnFriendItemClickListener mListener = null;
	private OnAvatarClickListener avatarListener;

	public FriendListAdapter( List<Friend> list, MySectionIndexer indexer, Context context) {
		mList=list;
		mIndexer=indexer;
		mContext=context;
	}
	
	public void setOnFriendItemClickListener(OnFriendItemClickListener l) {
		mListener = l;
	}

	public void setOnAvatarClickListener(OnAvatarClickListener l) {
		avatarListener = l;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView assume the list is non-null whenever
		// they are called.
		return mList==null ? 0 : mList.size();
	}

	@Override
	public Friend getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			LayoutInflater inflater= LayoutInflater.from(mContext);
			v=inflater.inflate(R.layout.listitem_friend, null);
			viewHolder.groupTitleTextView=(TextView)v.findViewById(R.id.header_text);
			viewHolder.nameTextView=(TextView)v.findViewById(R.id.item_text);
			viewHolder.avatarImage=(ImageView)v.findViewById(R.id.avatar);
			
			v.setTag(viewHolder);
		}else {
			v=convertView;
			viewHolder=(ViewHolder)v.getTag();
		}
		
		final Friend item=mList.get(position);
		
		int section=mIndexer.getSectionForPosition(position);
		
		// A row is the first of its section when the indexer maps that section back to this same
		// position; only such rows show a title.
		if (mIndexer.getPositionForSection(section)==position) {
			viewHolder.groupTitleTextView.setVisibility(View.VISIBLE);
			// Row 0 always gets "#" as its title rather than a letter taken from pinyin.
			if (position==0) {
				viewHolder.groupTitleTextView.setText("#");
			}	
			else {
				// Uses the first pinyin character in upper case, so pinyin must be non-empty on
				// every section-first row after position 0.
				viewHolder.groupTitleTextView.setText(item.pinyin.substring(0, 1).toUpperCase());
				viewHolder.groupTitleTextView.setVisibility(View.VISIBLE);
			}
		}else
		{
			// Hidden explicitly because a recycled view may still show a title from an earlier
			// row.
			viewHolder.groupTitleTextView.setVisibility(View.GONE);
		}
		
		// A non-empty comment takes priority over the nickname as the displayed name.
		if (!StringUtils.isEmpty(item.comment)) {
			viewHolder.nameTextView.setText(item.comment);
		}else {
			viewHolder.nameTextView.setText(item.nickName);
		}
		
		ImageUtils.displayImage(mContext, item.avatar, viewHolder.avatarImage, R.drawable.user_head_default, R.drawable.user_head_default);
		
		viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (avatarListener != null) {
					avatarListener.onAvatarClick(item);
				}
			}
		});
		
		viewHolder.nameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onFriendItemClick(item);
				}
			}
		});
		
		return v;
	}

	// 以下是PinnedHeaderAdapter实现

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 隐藏, 1: 显示, 2: 被推上
		int realPosition = position;
		if (realPosition < 0
				|| (mLocationPosition != -1 && mLocationPosition == realPosition)) {
			return 0;
		}
		mLocationPosition = -1;
		int section = mIndexer.getSectionForPosition(realPosition);
		// A -1 here is treated as no following section, so the last section's header is never
		// reported as pushed.
		int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
		// Example: sections start at 0 and 5; position 4 gives nextSectionPosition 5, and 4 equals
		// 5 - 1, so the state is 2; position 3 gives 1.
		if (nextSectionPosition != -1
				&& realPosition == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = mIndexer.getSectionForPosition(realPosition);
		// The pinned header takes its text from the indexer's section titles, while row titles
		// come from pinyin or "#".
		String title = mIndexer.getSections()[section];
		((TextView) header.findViewById(R.id.header_text)).setText(title);
	}

	// 以下是OnScrollListener实现

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Other list types are ignored, so the pinned header only updates when this adapter is the
		// scroll listener of a PinnedHeaderListView.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view)
					.configureHeaderView(firstVisibleItem);
		}
	}
	
	public interface OnFriendItemClickListener {
		public void onFriendItemClick(Friend item);
	}
	
	/**
	 * Stored in the row's tag so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView groupTitleTextView;
		public TextView nameTextView;
		public ImageView avatarImage;
	}

	public interface OnAvatarClickListener {
		public void onAvatarClick(Friend item);
	}
}
