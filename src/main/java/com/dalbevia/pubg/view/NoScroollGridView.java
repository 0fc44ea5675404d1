package com.dalbevia.pubg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that does not scroll by itself: it measures all its cells at full height, so it can sit inside a ScrollView.
 */
public class NoScroollGridView extends GridView {

	public NoScroollGridView(Context context) {
		super(context);
	}

	public NoScroollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScroollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受父控件限制，全部展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
