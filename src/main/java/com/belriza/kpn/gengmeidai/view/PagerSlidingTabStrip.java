/*
 * Keeps a row of equal-width tab titles and an underline in step with a ViewPager. setViewPager
 * builds one clickable TextView per adapter page and installs its own page-change listener. That
 * listener stores the current position and scroll offset, scrolls the strip, and forwards every
 * event to the delegate. onDraw reads the stored position and offset to slide the underline
 * between tabs.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one TextView per page of a ViewPager titled by the adapter's page titles. A
 * click on a tab selects its page; a line under the tabs follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** the tab TextViews */
    public LinearLayout tabsContainer;

    /**
     * This is used by the tab click handlers to change pages.
     */
    private ViewPager mPager;
    /**
     * This listener receives a copy of every pager event, because the strip's own listener
     * occupies the pager's listener slot.
     */
    private ViewPager.OnPageChangeListener mDelegateListener;
    private final Paint mPaint = new Paint();
    /**
     * These two fields hold the page at the left of the scroll and how far, from 0 to 1, the pager
     * has moved toward the next page.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    /**
     * Text size and colour are stored so tabs built later by setViewPager use them too.
     */
    private int mTextSize;
    private int mTextColor = Color.BLACK;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab container to at least the strip's width, so a few
        // equal-weight tabs fill it.
        setFillViewport(true);
        // A ViewGroup normally skips its own onDraw. This call turns drawing back on so the
        // underline can be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // The default text size is 15sp, converted to pixels once here.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's adapter and follows the pager's page changes. */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // This replaces any listener set on the pager earlier. Others must register through this
        // class's setOnPageChangeListener.
        pager.setOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        // A pager with no adapter gives an empty strip, and the underline is then skipped in
        // onDraw.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(mTextColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler keeps its own final index, so a click selects the matching
                    // page.
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // This starts the underline on the pager's current page before any scroll event arrives.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        invalidate();
    }

    /** px */
    public void setTextSize(int textSizePx) {
        // Existing tabs are updated here, and the stored value applies to tabs created later.
        mTextSize = textSizePx;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(textColor);
        }
    }

    /** The strip listens to the pager itself and passes every event on to this listener. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // The position check covers a page count larger than the number of tabs built.
        if (count == 0 || mCurrentPosition >= count) {
            return;
        }
        View tab = tabsContainer.getChildAt(mCurrentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The underline is interpolated between this tab and the next. With tabs at 0..360 and
        // 360..720 and an offset of 0.5, it spans 180..540.
        if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
            View next = tabsContainer.getChildAt(mCurrentPosition + 1);
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        float density = getResources().getDisplayMetrics().density;
        int height = getHeight();
        mPaint.setColor(Color.LTGRAY);
        // A 1dp grey baseline spans the whole container, and the 3dp coloured indicator is drawn
        // over it.
        canvas.drawRect(0, height - density, tabsContainer.getWidth(), height, mPaint);
        mPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        canvas.drawRect(left, height - 3 * density, right, height, mPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The position and offset are stored before invalidate, so onDraw places the underline
            // from these values.
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                // This scrolls so the point reached in the current tab sits a third of the way
                // across the strip. A 1080px strip with a tab at left 720, width 360 and offset
                // 0.5 scrolls to 900 - 360 = 540. HorizontalScrollView clamps the value to its
                // scrollable range.
                scrollTo(tab.getLeft() + (int) (tab.getWidth() * positionOffset) - getWidth() / 3, 0);
            }
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The offset is reset to 0 so the underline snaps fully onto the selected tab.
            mCurrentPosition = position;
            mCurrentOffset = 0;
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The strip does nothing with scroll state changes itself; it only passes them on.
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
