package com.dalbevia.pubg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView of the messages page that shows all its cells at full height inside the page's scrolling view.
 */
public class MessageGridView extends GridView {

	public MessageGridView(Context context) {
		super(context);
	}

	public MessageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受父控件限制，全部展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
