/* Stand-in for the PullToRefresh library (not served by any registry): the header or footer of a
 * pull: a picture, the label of the pull's state and a last-updated line. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header (pull from start) or footer (pull from end) shown while pulling and refreshing.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private final int mContentHeight;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;
    private Drawable mLoadingDrawable;
    private Drawable mRefreshingDrawable;
    /** What the layout shows now: one of PULL, RELEASE, REFRESHING. */
    private int mState;
    private static final int PULL = 0;
    private static final int RELEASE = 1;
    private static final int REFRESHING = 2;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | (start ? Gravity.BOTTOM : Gravity.TOP));
        // The pull threshold is a fixed 60dp here, while the library takes it from the measured
        // height of its inflated inner layout.
        mContentHeight = dp(60);

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(HORIZONTAL);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        inner.addView(mImage, new LayoutParams(dp(24), dp(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabel.setTextColor(Color.parseColor("#555555"));
        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubLabel.setTextColor(Color.parseColor("#888888"));
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        LayoutParams textsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsLp.leftMargin = dp(10);
        inner.addView(texts, textsLp);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, mContentHeight));

        // The labels are fixed strings chosen by end, not read from string resources as in the
        // library, so they do not follow the device's language.
        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = start ? "释放立即刷新" : "释放立即加载";
        mRefreshingLabel = start ? "正在刷新..." : "正在加载...";
        reset();
    }

    /** Height at which a released pull starts a refresh. */
    int getContentHeight() {
        return mContentHeight;
    }

    void pullToRefresh() {
        mState = PULL;
        showImage(mLoadingDrawable, 0);
        mLabel.setText(mPullLabel);
    }

    void releaseToRefresh() {
        mState = RELEASE;
        // The picture turns at once through its rotation, where the library's flip style animates
        // the turn.
        showImage(mLoadingDrawable, 180);
        mLabel.setText(mReleaseLabel);
    }

    void refreshing() {
        mState = REFRESHING;
        showImage(mRefreshingDrawable != null ? mRefreshingDrawable : mLoadingDrawable, 0);
        mLabel.setText(mRefreshingLabel);
        Drawable d = mImage.getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    void reset() {
        Drawable d = mImage.getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
        pullToRefresh();
    }

    private void showImage(Drawable drawable, float rotation) {
        mImage.setImageDrawable(drawable);
        mImage.setRotation(rotation);
        mImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mLoadingDrawable = drawable;
        if (mState != REFRESHING || mRefreshingDrawable == null) {
            showImage(drawable, mImage.getRotation());
        }
    }

    @Override
    public void setRefreshingDrawable(Drawable drawable) {
        mRefreshingDrawable = drawable;
        if (mState == REFRESHING) {
            refreshing();
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        if (mState == PULL) {
            mLabel.setText(pullLabel);
        }
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        if (mState == REFRESHING) {
            mLabel.setText(refreshingLabel);
        }
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        if (mState == RELEASE) {
            mLabel.setText(releaseLabel);
        }
        mReleaseLabel = releaseLabel;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
