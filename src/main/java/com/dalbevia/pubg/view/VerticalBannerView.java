/*
 * Shows an adapter's items one at a time in a single slot, using only two item views whatever the
 * item count. The front view shows the current item. The hidden back view is filled with the next
 * item and slides up from below while the front view slides out. When the slide ends the two views
 * swap roles. start() schedules the first switch after GAP ms, and each slide that finishes
 * without being cancelled schedules the next one, so at most one timer and one AnimatorSet are
 * live. start() does nothing until setAdapter has been called.
 */
package com.dalbevia.pubg.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A one-line banner that shows its adapter's items in turn, each new item sliding up from below.
 * start() begins the turns and marks the view activated; stop() ends them.
 */
public class VerticalBannerView extends FrameLayout {

	/**
	 * Milliseconds an item stays still between slides; also the wait before checking again when
	 * there are fewer than two items.
	 */
	private static final int GAP = 4000;
	/**
	 * Slide length in ms, shared by the outgoing and the incoming animator.
	 */
	private static final int ANIM_DURATION = 800;

	private BaseBannerAdapter mAdapter;
	private View mFirstView;
	private View mSecondView;
	/**
	 * Index of the item last bound; setAdapter resets it to 0, and it wraps modulo the count, e.g.
	 * with 3 items it goes 1, 2, 0, 1.
	 */
	private int mPosition;
	private boolean isStarted;
	/**
	 * Non-null only while a slide runs; onAttachedToWindow checks it so it does not restart the
	 * timer in the middle of a slide.
	 */
	private AnimatorSet animatorSet;

	public VerticalBannerView(Context context) {
		super(context);
	}

	public VerticalBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(BaseBannerAdapter adapter) {
		// Stopping first clears any pending switch and running slide, so neither acts on the views
		// that are about to be removed.
		stop();
		mAdapter = adapter;
		removeAllViews();
		mPosition = 0;
		mFirstView = mAdapter.getView(this);
		mSecondView = mAdapter.getView(this);
		// The back view is added first so it draws beneath the front view.
		addView(mSecondView);
		addView(mFirstView);
		// With an empty adapter the front view stays unbound.
		if (mAdapter.getCount() > 0) {
			mAdapter.setItem(mFirstView, mAdapter.getItem(0));
		}
		mSecondView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始轮播
	 */
	public void start() {
		if (mAdapter == null) {
			return;
		}
		if (!isStarted) {
			isStarted = true;
			setActivated(true);
			postDelayed(mRunnable, GAP);
		}
	}

	/**
	 * 停止轮播
	 */
	public void stop() {
		removeCallbacks(mRunnable);
		if (animatorSet != null) {
			animatorSet.cancel();
		}
		isStarted = false;
		setActivated(false);
	}

	private final Runnable mRunnable = new Runnable() {
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			int count = mAdapter.getCount();
			if (count > 1) {
				// Worked example: with count 4 and mPosition 3, the next item shown is (3 + 1) % 4
				// = 0.
				mPosition = (mPosition + 1) % count;
				mAdapter.setItem(mSecondView, mAdapter.getItem(mPosition));
				performSwitch();
			} else {
				// With 0 or 1 items nothing slides, but the timer keeps polling, so items added
				// later start cycling without another start().
				postDelayed(this, GAP);
			}
		}
	};

	private void performSwitch() {
		int height = getHeight();
		// The slide distance is the current view height, e.g. 60 px: the incoming view moves from
		// 60 to 0 while the outgoing one moves from 0 to -60.
		mSecondView.setTranslationY(height);
		mSecondView.setVisibility(View.VISIBLE);
		ObjectAnimator outAnim = ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -height);
		ObjectAnimator inAnim = ObjectAnimator.ofFloat(mSecondView, "translationY", height, 0);
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(outAnim, inAnim);
		animatorSet.setDuration(ANIM_DURATION);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			// Per-slide flag. Cancelling still fires onAnimationEnd, and this flag keeps a
			// cancelled slide from scheduling the next one.
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// 交换两个View，移出的那个作为下一次的新条目
				View tmp = mFirstView;
				// After the swap the view that slid out becomes the back view, to be filled with
				// the next item.
				mFirstView = mSecondView;
				mSecondView = tmp;
				// Translations are reset so both views sit in place again; the new back view stays
				// hidden until the next switch.
				mFirstView.setTranslationY(0);
				mSecondView.setTranslationY(0);
				mSecondView.setVisibility(View.INVISIBLE);
				// Raising the back view and then the front view leaves the front view on top,
				// restoring the stacking order from setAdapter.
				mSecondView.bringToFront();
				mFirstView.bringToFront();
				animatorSet = null;
				if (!canceled && isStarted) {
					postDelayed(mRunnable, GAP);
				}
			}
		});
		animatorSet.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the timer only if started and no slide is running; removeCallbacks first
		// prevents two pending switches.
		if (isStarted && animatorSet == null) {
			removeCallbacks(mRunnable);
			postDelayed(mRunnable, GAP);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the timer is dropped; isStarted stays true, so reattaching resumes cycling.
		removeCallbacks(mRunnable);
	}
}
