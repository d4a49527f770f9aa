/*
 * Uses a plain ListView as the refreshable view, with the pull header as its first header row and
 * a loading footer as its last footer row. Every scroll callback posts mLoadMoreCheck. That check
 * sets mLoadingMore, shows the footer and calls the listener when the last adapter item is on
 * screen and neither a refresh nor a load is running. Callers end a load with onLoadMoreComplete,
 * or end both operations at once with onPageFailed.
 */
package com.belriza.kpn.gengmeidai.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull to refresh and load more. The refresh header is the inner ListView's own
 * header row, so adapter item i is list position i + 1. Load more starts when the last item is
 * shown and setCanLoadMore(true) was called; it lasts until onLoadMoreComplete().
 */
public class RefreshLoadmoreListView extends PullToRefreshBase<ListView> {

    public interface OnLoadMoreListener<V extends View> {
        void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    private OnLoadMoreListener<ListView> mOnLoadMoreListener;
    private boolean mCanLoadMore;
    private boolean mLoadingMore;
    private TextView mFooterText;

    private final Runnable mLoadMoreCheck = new Runnable() {
        @Override
        public void run() {
            ListView listView = getRefreshableView();
            // List position of the last adapter item. Example: one header, 10 items and one footer
            // make getCount() 12, so lastItem is 10. With no items it is 0, which is below the
            // header count, so nothing loads.
            int lastItem = listView.getCount() - listView.getFooterViewsCount() - 1;
            if (mCanLoadMore && !mLoadingMore && !isRefreshing() && mOnLoadMoreListener != null
                    && lastItem >= listView.getHeaderViewsCount()
                    && listView.getLastVisiblePosition() >= lastItem) {
                // Set before the callback, so later scroll callbacks cannot start a second load.
                mLoadingMore = true;
                mFooterText.setVisibility(View.VISIBLE);
                mOnLoadMoreListener.onLoadMore(RefreshLoadmoreListView.this);
            }
        }
    };

    public RefreshLoadmoreListView(Context context) {
        this(context, null);
    }

    public RefreshLoadmoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setText("正在加载...");
        mFooterText.setTextColor(Color.GRAY);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, padding, 0, padding);
        // The footer row always stays in the list; only its text is hidden, which gives the row no
        // height until a load starts.
        mFooterText.setVisibility(View.GONE);
        footer.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as not selectable, like the header row, so neither row gets item clicks.
        mRefreshableView.addFooterView(footer, null, false);

        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // also called while laying out, so the check runs afterwards
                removeCallbacks(mLoadMoreCheck);
                // Removing the pending check first leaves a burst of callbacks with only one
                // queued check.
                post(mLoadMoreCheck);
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected void addHeaderLayout(View header) {
        // Called from the superclass constructor, where mRefreshableView has already been set.
        mRefreshableView.addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        // An empty list counts as being at its top. Otherwise the header row at position 0 must be
        // first and must not be scrolled above the top padding.
        return first == null
                || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /** The listener gets list positions: adapter item i is position i + 1. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener<ListView> listener) {
        mOnLoadMoreListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // Takes effect at the next onScroll callback; nothing is checked here.
        mCanLoadMore = canLoadMore;
    }

    /** Ends a running load more; does nothing when none runs. */
    public void onLoadMoreComplete() {
        mLoadingMore = false;
        mFooterText.setVisibility(View.GONE);
    }

    /**
     * Ends the refresh and the load more of a page request that failed; returns the page number
     * to keep, one back from pageNo (never below 1), so that the next load more asks again.
     */
    public int onPageFailed(int pageNo) {
        onRefreshComplete();
        onLoadMoreComplete();
        // Example: a failed request for page 3 returns 2, and one for page 1 returns 1.
        return pageNo > 1 ? pageNo - 1 : pageNo;
    }
}
