/* Stand-in for the PullToRefresh library (not served by any registry): a vertical layout of a
 * header, the refreshable view and a footer. Pulling the view down at its top (or up at its end)
 * past the header's height and letting go starts a refresh from that end and calls the listener;
 * performPullDown/performPullUp do the same pull in code, setRefreshing starts one from the current
 * mode's end, and onRefreshComplete hides the header or footer again. Children declared in a
 * layout go into the refreshable view. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base of the pull-to-refresh views over a refreshable view of type T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pull distance per finger distance. */
    private static final float FRICTION = 2.0f;

    /**
     * From which ends a pull may start a refresh.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Told when a refresh starts, from either end.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told when a refresh starts, separately for each end.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mInitialY;
    private boolean mDragging;
    private Mode mDragMode;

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

    /** Whether the view is at its start, so that pulling down may begin. */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** Whether the view is at its end, so that pulling up may begin. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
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

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /** The end that the next setRefreshing refreshes from. */
    public final void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * Texts and pictures of the header (start), the footer (end) or both at once.
     */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeader.setLastUpdatedLabel(label);
                if (includeEnd) mFooter.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
                if (includeStart) mHeader.setLoadingDrawable(drawable);
                if (includeEnd) mFooter.setLoadingDrawable(drawable);
            }

            @Override
            public void setRefreshingDrawable(android.graphics.drawable.Drawable drawable) {
                if (includeStart) mHeader.setRefreshingDrawable(drawable);
                if (includeEnd) mFooter.setRefreshingDrawable(drawable);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeader.setPullLabel(pullLabel);
                if (includeEnd) mFooter.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeader.setRefreshingLabel(refreshingLabel);
                if (includeEnd) mFooter.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeader.setReleaseLabel(releaseLabel);
                if (includeEnd) mFooter.setReleaseLabel(releaseLabel);
            }
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Starts a refresh from the current mode's end, as if pulled, and calls the listener.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing && mCurrentMode != Mode.DISABLED && mCurrentMode != Mode.BOTH) {
            startRefreshing(mCurrentMode);
        }
    }

    /** Pulls the view down at its start and lets go: a refresh from the start, if the mode allows. */
    public final void performPullDown() {
        if (!mRefreshing && mMode.permitsPullFromStart()) {
            mHeader.releaseToRefresh();
            startRefreshing(Mode.PULL_FROM_START);
        }
    }

    /** Pulls the view up at its end and lets go: a refresh from the end, if the mode allows. */
    public final void performPullUp() {
        if (!mRefreshing && mMode.permitsPullFromEnd()) {
            mFooter.releaseToRefresh();
            startRefreshing(Mode.PULL_FROM_END);
        }
    }

    /**
     * Ends the refresh: the header or footer goes away.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mDragging = false;
        hide(mHeader);
        hide(mFooter);
    }

    private void startRefreshing(Mode from) {
        mRefreshing = true;
        mCurrentMode = from;
        LoadingLayout layout = from == Mode.PULL_FROM_START ? mHeader : mFooter;
        show(layout, layout.getContentHeight());
        layout.refreshing();
        if (from == Mode.PULL_FROM_END) {
            post(new Runnable() {
                @Override
                public void run() {
                    mRefreshableView.scrollBy(0, mFooter.getHeight());
                }
            });
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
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
        layout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mMode == Mode.DISABLED) {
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
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mDragging = true;
                        mDragMode = Mode.PULL_FROM_START;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mDragging = true;
                        mDragMode = Mode.PULL_FROM_END;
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
        if (mRefreshing || mMode == Mode.DISABLED) {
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
                    LoadingLayout layout = mDragMode == Mode.PULL_FROM_START ? mHeader : mFooter;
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
                    LoadingLayout layout = mDragMode == Mode.PULL_FROM_START ? mHeader : mFooter;
                    int distance = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= layout.getContentHeight()) {
                        startRefreshing(mDragMode);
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
