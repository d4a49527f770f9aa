/*
 * Shows a list of UserInfoTag items as a wrapping, row-by-row flow of inflated items, with an add
 * button appended while there are fewer than 20 tags. setTag rebuilds all the children and hands
 * clicks to the two listener interfaces. onMeasure computes every child's rectangle into
 * mLocationList in child order, and onLayout places each child by the same index. Items wider than
 * the view are cut with an ellipsis and given the full width.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.entity.UserInfoTag;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {
	private Context mContext = null;

	// 水平和垂直间距
	private int mHorizontalSpacing = 10;
	/**
	 * Both 10-pixel defaults hold only until setTag reads the dimension resources.
	 */
	private int mVerticalSpacing = 10;

	// tag item location 列表
	private List<Location> mLocationList = null;

	private OnTagClickListener mTagClickListener = null;
	private OnTagAddListener mTagAddListener = null;

	public TagView(Context context) {
		super(context);
		init(context);
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		setBackgroundColor(getResources().getColor(R.color.transparent));
		if (getChildCount() != 0) {
			throw new IllegalArgumentException("Not allowed to add child in XML");
		}

		this.mContext = context;
		mLocationList = new ArrayList<Location>();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mTagClickListener = listener;
	}

	public void setOnTagAddListener(OnTagAddListener listener) {
		mTagAddListener = listener;
	}

	/**
	 * 设置tag标签
	 * 
	 * @param list tag标签数据
	 * 
	 */
	public void setTag(final List<UserInfoTag> list, boolean isOwner) {
		mHorizontalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.tag_horizontal_spacing);
		mVerticalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.tag_vertical_spacing);
		removeAllViews();
		if(list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				final UserInfoTag tag = list.get(i);
				// The owner sees a tag highlighted when it is open; anyone else sees it
				// highlighted when its isClick flag is set.
				boolean highlight = (isOwner && tag.isOpen()) || (!isOwner && tag.isClick);
				final View view;
				// There are four layouts in all: a positive accumulateCount picks a layout with a
				// count field, then highlight picks the orange or the grey variant.
				if(tag.accumulateCount > 0) {
					if (highlight) {
						view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_orange, null);
					} else {
						view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_grey_orange, null);
					}
					((TextView)(view.findViewById(R.id.name))).setText(tag.tagName);
					((TextView)(view.findViewById(R.id.count))).setText("" + tag.accumulateCount);
				} else {
					if (highlight) {
						view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_owner_orange, null);
					} else {
						view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_grey, null);
					}
					((TextView)(view.findViewById(R.id.name))).setText(tag.tagName);
				}
				// tag is final within each iteration, so each item reports its own UserInfoTag.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mTagClickListener != null) {
							mTagClickListener.onTagClick(tag);
						}
					}
				});
				addView(view);
			}
		}
		
		// 标签少于20个时显示添加标签button
		if (list == null	|| (list != null && list.size() < 20)) {
			// A null or empty list still gets the button; 19 tags give 20 children, while 20 tags
			// add no button.
			View addView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_add, null);
			addView.setBackgroundResource(ResConfig.get().commonBtnResId);
			addView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTagAddListener != null) {
						mTagAddListener.onTagAdd();
					}
				}
			});
			addView(addView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Cleared on each pass, so mLocationList holds exactly one rectangle per child, indexed as
		// getChildAt.
		mLocationList.clear();
		int width = 0;
		int height = 0;
		int childLeft = 0;
		int childTop = 0;
		int childWidth = 0;
		int childHeight = 0;
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Zero specs mean UNSPECIFIED in both directions, so each child reports its natural
			// size with no limit.
			child.measure(0, 0);
			childWidth = child.getMeasuredWidth();
			childHeight = child.getMeasuredHeight();
			// 需要换行
			if (childLeft + childWidth > selfWidth) {
				// A child wider than the whole view is ellipsized and placed rather than wrapped,
				// and the next child's top moves one row down.
				if (ellipsize(childWidth, childHeight, selfWidth, child, childTop, mLocationList)) {
					if (i == count - 1) {
						// The last child decides the height as its bottom edge; for example, a top
						// of 90 plus a height of 40 gives 130.
						height = childTop + childHeight;
					}
					childTop += childHeight + mVerticalSpacing;
					continue;
				}
				childLeft = 0; //从头开始
				childTop += childHeight + mVerticalSpacing;
			}
			mLocationList.add(new Location(childLeft, childTop, childLeft + childWidth, childTop + childHeight));
			// With a spacing of 10, items 100 and 120 wide sit at x 0 and x 110, and the next item
			// starts at x 240.
			childLeft += childWidth + mHorizontalSpacing;
			if (i == count - 1) {
				height = childTop + childHeight;
			}
		}
		// The view always takes the full offered width; with no children the height stays 0.
		width = selfWidth;
		setMeasuredDimension(width, height);
	}
	
	private boolean ellipsize(int childWidth, int childHeight, int selfWidth, View child, int childTop, List<Location> mLocationList) {
		if (childWidth > selfWidth) {
			// A tag with a count is a row holding the name; only the name is cut, to what the rest
			// of the item leaves of the view's width.
			TextView tv = (TextView) (child instanceof TextView ? child : child.findViewById(R.id.name));
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setSingleLine(true);
			// For a selfWidth of 600 and a 700-wide item whose name is 500, the name gets 600 -
			// 200 = 400, so the item fits exactly; setWidth keeps that width for later measures.
			tv.setWidth(selfWidth - (childWidth - tv.getMeasuredWidth()));
			// The rectangle spans the full width from x 0 at the current top, whatever childLeft
			// was.
			mLocationList.add(new Location(0, childTop, selfWidth, childTop + childHeight));
			return true;
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Iterates mLocationList rather than the children, so it relies on onMeasure having run
		// for the current set of children.
		for (int i = 0; i < mLocationList.size(); i++) {
			View child = getChildAt(i);
			Location location = mLocationList.get(i);
			child.layout(location.startX, location.startY, location.endX, location.endY);
		}
	}

	/**
	 * Holds a child's bounds in this view's coordinates, which are passed unchanged to
	 * View.layout.
	 */
	private class Location {
		public int startX;
		public int startY;
		public int endX;
		public int endY;

		public Location(int startX, int startY, int endX, int endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}
	}

	public interface OnTagClickListener {
		public void onTagClick(UserInfoTag tag);
	}

	public interface OnTagAddListener {
		public void onTagAdd();
	}

	@Override
	public final void setOnClickListener(OnClickListener l) {
		throw new RuntimeException("Please use setTagViewClickListener(OnTagViewClickListener listener)");
	}
}
