/* Stand-in for the youzhiapp pull-refresh library (not served by any registry): a vertical
 * layout of a header, the refreshable view and a footer. Pulling down at the view's top past the
 * header's height and letting go refreshes (onPullDownToRefresh); pulling up at its end does the
 * same for loading (onPullUpToRefresh) when pull-loading is enabled. doPullRefreshing and
 * performPullDown/performPullUp do the pulls in code; the Complete calls hide the header or footer. */
package com.youzhiapp.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base of the pull-refresh views over a refreshable view of type T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;

    /**
     * Told when a pull refreshes (down) or loads more (up).
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private OnRefreshListener<T> mRefreshListener;

    private float mInitialY;
    private boolean mDragging;
    private boolean mDragDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, true);
        mFooter = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        // the tag's attributes are the frame's; the inner view keeps only its own kind's
        mRefreshableView.setVisibility(VISIBLE);
        mRefreshableView.setBackground(null);
        mRefreshableView.setPadding(0, 0, 0, 0);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** Makes the view that is refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean isReadyForPullDown() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullUp() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children declared inside the tag in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable view cannot hold children");
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /** Whether pulling up at the end loads more. */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    /**
     * Starts a refresh from the top after the delay, as if pulled down.
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /** Pulls the view down at its top and lets go. */
    public void performPullDown() {
        if (mPullRefreshEnabled) {
            startRefreshing();
        }
    }

    /** Pulls the view up at its end and lets go, when pull-loading is enabled. */
    public void performPullUp() {
        if (mPullLoadEnabled) {
            startLoading();
        }
    }

    public void onPullDownRefreshComplete() {
        mPullRefreshing = false;
        hide(mHeader);
    }

    public void onPullUpRefreshComplete() {
        mPullLoading = false;
        hide(mFooter);
    }

    protected void startRefreshing() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        show(mHeader, mHeader.getContentHeight());
        mHeader.refreshing();
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        show(mFooter, mFooter.getContentHeight());
        mFooter.refreshing();
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private static void show(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
        layout.setVisibility(VISIBLE);
    }

    private static void hide(LoadingLayout layout) {
        layout.setVisibility(GONE);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = 0;
        layout.setLayoutParams(lp);
        layout.pullToRefresh();
    }

    private boolean busy() {
        return mPullRefreshing || mPullLoading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                        mDragging = true;
                        mDragDown = true;
                    } else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                        mDragging = true;
                        mDragDown = false;
                    }
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    onInterceptTouchEvent(ev);
                }
                if (mDragging) {
                    LoadingLayout layout = mDragDown ? mHeader : mFooter;
                    int distance = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
                    show(layout, Math.min(distance, layout.getContentHeight() * 2));
                    if (distance >= layout.getContentHeight()) {
                        layout.releaseToRefresh();
                    } else {
                        layout.pullToRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    LoadingLayout layout = mDragDown ? mHeader : mFooter;
                    int distance = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= layout.getContentHeight()) {
                        if (mDragDown) {
                            startRefreshing();
                        } else {
                            startLoading();
                        }
                    } else {
                        hide(layout);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
