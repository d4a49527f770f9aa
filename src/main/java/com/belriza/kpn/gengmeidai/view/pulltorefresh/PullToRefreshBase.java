/*
 * Wraps a view made by the subclass in a vertical LinearLayout, together with a header whose text
 * view grows as the user drags down. onInterceptTouchEvent watches every gesture and takes it over
 * once it is a downward drag past the touch slop while isReadyForPull() holds. onTouchEvent then
 * sizes the header at half the drag and, on release, either starts a refresh or collapses the
 * header. mRefreshing is shared by these methods, startRefresh and onRefreshComplete: while it is
 * set the layout takes no touches, and only onRefreshComplete clears it.
 */
package com.belriza.kpn.gengmeidai.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a refreshable view T. Pulling down while T is at its top opens a header; releasing it
 * past the header's height starts a refresh (OnRefreshListener), which lasts until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        /** no pull to refresh */
        DISABLED,
        /** pull down from the top */
        PULL_FROM_START
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header height is the drag distance divided by this value, so the finger travels twice
     * the header's height.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private LinearLayout mHeaderLayout;
    private TextView mHeaderText;
    private int mHeaderHeight;
    private int mTouchSlop;
    private float mInitialY;
    private boolean mBeingDragged;
    private boolean mRefreshing;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp: the height a pull must reach to start a refresh, and the header's height while
        // the refresh runs.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderLayout = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextColor(Color.GRAY);
        // The text starts at height 0 and GONE; setHeaderHeight later changes the height in these
        // LayoutParams.
        mHeaderLayout.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderText.setVisibility(View.GONE);

        // The wrapped view must exist before addHeaderLayout runs, because an override may add the
        // header into it. Both calls come from this constructor, so subclass fields are not yet
        // initialised when they run.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addHeaderLayout(mHeaderLayout);
    }

    /** Creates the wrapped view (called from the constructor). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its top, so a pull down means refresh. */
    protected abstract boolean isReadyForPull();

    /** Places the refresh header; by default above the wrapped view. */
    protected void addHeaderLayout(View header) {
        // Index 0 puts the header above the wrapped view in this vertical layout.
        addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    protected boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends a running refresh and closes the header; does nothing when none runs. */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While pulling is disabled or a refresh runs, every touch goes to the wrapped view.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel counts. mInitialY moves to the current point so the header
                // grows from zero rather than from the slop distance.
                if (!mBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mInitialY = event.getY();
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture not intercepted as a pull is refused; when that happens on a down, this view
        // gets no further events of the gesture.
        if (!mBeingDragged) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example at density 2: mHeaderHeight is 120 px. A drag of 300 px gives 150, which
                // passes 120, so the release text shows and letting go starts a refresh. A drag of
                // 200 px gives 100, and the header collapses on release.
                int height = (int) Math.max(0, (event.getY() - mInitialY) / FRICTION);
                setHeaderHeight(height);
                mHeaderText.setText(height >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // A cancel always collapses the header, even past the threshold.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (event.getY() - mInitialY) / FRICTION >= mHeaderHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return true;
    }

    private void startRefresh() {
        // Set before the listener runs, so a listener that calls onRefreshComplete at once still
        // closes the header.
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        mHeaderText.setText("正在刷新...");
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        mHeaderText.getLayoutParams().height = height;
        // GONE at height 0, so the collapsed header takes no space.
        mHeaderText.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        mHeaderText.requestLayout();
    }
}
