/*
 * Draws an extra header view over the top of the list, filled and placed by a PinnedHeaderAdapter
 * for the first visible position. The header is never added as a child: onMeasure and onLayout
 * size it alongside the rows, configureHeaderView asks the adapter for a state and then moves or
 * fades the header, and dispatchDraw paints it after the rows. Nothing is drawn unless
 * setPinnedHeaderView has been given a view and the adapter implements PinnedHeaderAdapter.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the first visible section pinned at its top; the next
 * section pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0: header hidden, 1: header visible, 2: header pushed up by the next section */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // Fading edges are turned off whenever a header is set; passing null later does not
            // restore their length.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter leaves mAdapter null, which makes
        // configureHeaderView hide the header.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header goes back to the top on every layout pass, and configureHeaderView may
            // then move it up again for a push.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places and fills the pinned header for the first visible position. */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null || getCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }
        int width = mHeaderView.getMeasuredWidth();
        int height = mHeaderView.getMeasuredHeight();
        // Any state other than 1 or 2 hides the header.
        switch (mAdapter.getPinnedHeaderState(position)) {
            case 1:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, width, height);
                }
                mHeaderViewVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                int bottom = firstView == null ? height : firstView.getBottom();
                int y = 0;
                int alpha = MAX_ALPHA;
                // Push example: header height 40 and first row bottom 30 give y = -10 and alpha =
                // 255 * 30 / 40 = 191 after integer division, so the header slides up 10 pixels
                // and fades. With no child, bottom equals height and nothing moves.
                if (bottom < height) {
                    y = bottom - height;
                    alpha = MAX_ALPHA * (height + y) / height;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                // Layout runs only when the top has changed, so repeated calls at the same offset
                // skip it.
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, width, height + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
