/*
 * Lets a horizontal drag slide one row sideways by its scrollX, between 0 and mRightViewWidth, and
 * settles it open or shut on release. onInterceptTouchEvent records where the touch began and
 * which row it hit, closes an open row when the touch falls outside that row's right strip, and
 * takes over the gesture once it turns horizontal. onTouchEvent then scrolls mTouchRow and decides
 * open or shut. mOpenRow is shared with the recycler listener and hiddenAll, so a row leaving the
 * screen, or a close-all, clears it.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose rows slide left by a horizontal swipe to show a right-hand view of
 * setRightViewWidth pixels (a row is laid out wider than the list, the right view past its right
 * edge). One row is open at a time; a touch elsewhere closes it.
 */
public class SwipeListView extends ListView {

    private int mRightViewWidth;
    /**
     * The default of -1 matches no row: a miss from pointToPosition is INVALID_POSITION, which is
     * also -1, and already leaves mTouchRow null.
     */
    private int mCanNotDeletePosition = -1;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /** the gesture only closed the opened row and does nothing else */
    private boolean mClosing;
    /** row under the finger */
    private View mTouchRow;
    /**
     * The row's scrollX at the down, so a drag on an open row continues from its open offset
     * instead of from 0.
     */
    private int mTouchStartScroll;
    /** the opened row, null when all are closed */
    private View mOpenRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // A recycled view is reset so that a reused row never appears already open.
                view.scrollTo(0, 0);
                if (view == mOpenRow) {
                    mOpenRow = null;
                }
            }
        });
    }

    public void setRightViewWidth(int width) {
        mRightViewWidth = width;
    }

    /** The row at this list position does not open. */
    public void setCanNotDeletePosition(int position) {
        mCanNotDeletePosition = position;
    }

    /** Closes every opened row. */
    public void hiddenAll() {
        // Only visible children are reset; rows that were scrapped were already reset by the
        // recycler listener.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).scrollTo(0, 0);
        }
        mOpenRow = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mClosing = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                mTouchRow = position == INVALID_POSITION || position == mCanNotDeletePosition ? null
                        : getChildAt(position - getFirstVisiblePosition());
                mTouchStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                // Returning true sends the rest of this gesture to onTouchEvent, where mClosing
                // makes it do nothing more. A touch on the revealed strip of the open row is not
                // stolen, so it still reaches the row's right view.
                if (mOpenRow != null && !(mOpenRow == mTouchRow && ev.getX() >= getWidth() - mRightViewWidth)) {
                    // a touch outside the opened row's right view only closes it
                    hiddenAll();
                    mTouchRow = null;
                    mClosing = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here takes the gesture away from the row's own children once the
                // drag is horizontal.
                if (isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This path runs when no child took the down and the list handles the touch itself. Once
        // the drag turns horizontal, a cancel is sent to ListView's own handling so that it drops
        // any press or scroll it had started.
        if (!mSwiping && ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            mSwiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (mSwiping) {
            // Example: width 200, start scroll 0, down at x 300 and now x 180 give a scroll of
            // 120; on release 120 > 100 opens the row to 200. From an open row (200), a drag of
            // 150 to the right gives 50 and shuts it.
            int scroll = (int) (mTouchStartScroll + mDownX - ev.getX());
            scroll = Math.max(0, Math.min(mRightViewWidth, scroll));
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mSwiping = false;
                boolean open = scroll > mRightViewWidth / 2;
                mTouchRow.scrollTo(open ? mRightViewWidth : 0, 0);
                mOpenRow = open ? mTouchRow : null;
            } else {
                mTouchRow.scrollTo(scroll, 0);
            }
            return true;
        }
        if (mClosing) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A drag counts only once it passes the touch slop with more horizontal than vertical
        // travel, so vertical scrolls still reach the list. With no row or a zero width there is
        // never a swipe.
        return mTouchRow != null && mRightViewWidth > 0 && dx > mTouchSlop && dx > dy;
    }
}
