/*
 * Gates both touch paths of the ViewPager on a single flag set by setScanScroll. Programmatic page
 * changes do not go through touch handling, so they are unaffected by the flag.
 */
package com.dalbevia.pubg.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still works either way.
 */
public class SpecViewPager extends ViewPager {

	private boolean isCanScroll = true;

	public SpecViewPager(Context context) {
		super(context);
	}

	public SpecViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置是否可以左右滑动
	 */
	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the touches to the child views instead of the pager taking them.
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
