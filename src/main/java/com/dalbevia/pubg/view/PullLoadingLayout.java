/*
 * Inflates one content layout and switches its widgets between states driven by the list. reset
 * shows the arrow upright with the pull label. pullToRefresh and releaseToRefresh swap the labels
 * and turn the arrow to 0 or 180 degrees. refreshing hides the arrow and spins the refreshing
 * image. The labels and drawables are set through the setters before use. refreshing records the
 * time, which the next reset shows beside the last-updated label.
 */
package com.dalbevia.pubg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The header or footer of PullToRefreshListView: an arrow and a label for "pull", "release" and
 * "refreshing", a turning image while refreshing, and the time of the last refresh. The list hides
 * it by a negative padding of getContentSize().
 */
public class PullLoadingLayout extends FrameLayout {

	/**
	 * Milliseconds taken by each flip of the arrow between 0 and 180 degrees.
	 */
	private static final int ROTATE_DURATION = 150;

	private View content;
	private ImageView loadingImage;
	private ImageView refreshingImage;
	private ImageView gifImage;
	private TextView labelText;
	private TextView subText;

	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	private CharSequence lastUpdatedLabel;
	private String lastUpdatedTime;

	private final RotateAnimation refreshingAnimation;

	public PullLoadingLayout(Context context) {
		super(context);
		content = LayoutInflater.from(context).inflate(R.layout.view_pull_loading, this, false);
		addView(content);
		loadingImage = (ImageView) content.findViewById(R.id.pull_loading_image);
		refreshingImage = (ImageView) content.findViewById(R.id.pull_loading_progress);
		gifImage = (ImageView) content.findViewById(R.id.pull_loading_gif);
		labelText = (TextView) content.findViewById(R.id.pull_loading_text);
		subText = (TextView) content.findViewById(R.id.pull_loading_sub_text);

		// Rotates about the image's own centre, one full turn per second at a steady speed,
		// repeating until reset clears the animation.
		refreshingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		refreshingAnimation.setInterpolator(new LinearInterpolator());
		refreshingAnimation.setDuration(1000);
		refreshingAnimation.setRepeatCount(Animation.INFINITE);
	}

	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
		this.lastUpdatedLabel = lastUpdatedLabel;
	}

	/**
	 * 下拉/上拉时的箭头图片
	 */
	public void setLoadingDrawable(Drawable drawable) {
		loadingImage.setImageDrawable(drawable);
	}

	/**
	 * 刷新中旋转的图片
	 */
	public void setRefreshingDrawable(Drawable drawable) {
		refreshingImage.setImageDrawable(drawable);
		// The same drawable goes to both the refreshing image and the gif image; the gif image's
		// visibility is controlled separately through setGifVisibility.
		gifImage.setImageDrawable(drawable);
	}

	public void setGifVisibility(int visibility) {
		gifImage.setVisibility(visibility);
	}

	/**
	 * 内容高度（不含padding），列表用它隐藏本控件并作为释放刷新的距离
	 */
	public int getContentSize() {
		// Measures the content alone, bounded by the screen width and unbounded in height, so the
		// result is its natural height even while this layout is hidden or not yet laid out.
		int widthSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
				MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		content.measure(widthSpec, heightSpec);
		return content.getMeasuredHeight();
	}

	public void reset() {
		refreshingImage.clearAnimation();
		refreshingImage.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		// Any running flip is cancelled before the rotation is set to 0; otherwise the animation
		// would keep overwriting that value.
		loadingImage.animate().cancel();
		loadingImage.setRotation(0);
		labelText.setText(pullLabel);
		updateSubText();
	}

	/**
	 * @param isBackFromRelease 从“释放刷新”退回时箭头转回原方向
	 */
	public void pullToRefresh(boolean isBackFromRelease) {
		labelText.setText(pullLabel);
		if (isBackFromRelease) {
			loadingImage.animate().rotation(0).setDuration(ROTATE_DURATION).start();
		}
	}

	public void releaseToRefresh() {
		labelText.setText(releaseLabel);
		loadingImage.animate().rotation(180).setDuration(ROTATE_DURATION).start();
	}

	public void refreshing() {
		labelText.setText(refreshingLabel);
		loadingImage.animate().cancel();
		loadingImage.setVisibility(View.GONE);
		refreshingImage.setVisibility(View.VISIBLE);
		refreshingImage.startAnimation(refreshingAnimation);
		// 记录本次刷新时间，复位后显示
		lastUpdatedTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	private void updateSubText() {
		// The sub text appears only when both a label and a recorded time exist, so it stays
		// hidden before the first refresh. When shown, it reads as the label, a space, then the
		// month-day hour:minute stamp.
		if (lastUpdatedTime != null && lastUpdatedLabel != null) {
			subText.setText(lastUpdatedLabel + " " + lastUpdatedTime);
			subText.setVisibility(View.VISIBLE);
		} else {
			subText.setVisibility(View.GONE);
		}
	}
}
