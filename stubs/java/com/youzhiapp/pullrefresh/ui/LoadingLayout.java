/* Stand-in for the youzhiapp pull-refresh library (not served by any registry): the header or
 * footer of a pull: the label of its state and, while refreshing, a small spinner. */
package com.youzhiapp.pullrefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header (pull down) or footer (pull up, or loading at the end) of a pull.
 */
class LoadingLayout extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final int mContentHeight;
    private final String mPullLabel;
    private final String mReleaseLabel;
    private final String mRefreshingLabel;

    LoadingLayout(Context context, boolean header) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | (header ? Gravity.BOTTOM : Gravity.TOP));
        mContentHeight = dp(50);

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(HORIZONTAL);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        mProgress = new ProgressBar(context);
        inner.addView(mProgress, new LayoutParams(dp(20), dp(20)));
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabel.setTextColor(Color.parseColor("#555555"));
        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.leftMargin = dp(8);
        inner.addView(mLabel, labelLp);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, mContentHeight));

        mPullLabel = header ? "下拉可以刷新" : "上拉加载更多";
        mReleaseLabel = header ? "松开后刷新" : "松开后加载";
        mRefreshingLabel = header ? "正在刷新..." : "正在加载...";
        pullToRefresh();
    }

    int getContentHeight() {
        return mContentHeight;
    }

    void pullToRefresh() {
        mProgress.setVisibility(GONE);
        mLabel.setText(mPullLabel);
    }

    void releaseToRefresh() {
        mProgress.setVisibility(GONE);
        mLabel.setText(mReleaseLabel);
    }

    void refreshing() {
        mProgress.setVisibility(VISIBLE);
        mLabel.setText(mRefreshingLabel);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
