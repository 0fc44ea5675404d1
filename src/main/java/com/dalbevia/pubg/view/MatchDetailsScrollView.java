/*
 * Forwards each vertical scroll offset from onScrollChanged to an optional OnScrollListener, after
 * the ScrollView has done its own handling.
 */
package com.dalbevia.pubg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener its vertical scroll position whenever it changes.
 */
public class MatchDetailsScrollView extends ScrollView {

	private OnScrollListener scrollListener;

	public MatchDetailsScrollView(Context context) {
		super(context);
	}

	public MatchDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchDetailsScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Only the new top offset t is passed on; the horizontal and old values are dropped,
			// so a listener must keep its own last value to tell the direction.
			scrollListener.scroll(t);
		}
	}

	/**
	 * 滚动监听
	 */
	public interface OnScrollListener {
		void scroll(int scrollY);
	}
}
