/*
 * Draws the ImageView content through a circular clip whose bounding box is the padded content
 * area, narrowed in the default mode to the part the picture covers after the image matrix. The
 * circle is centred in that box with the shorter side as diameter; an empty box means no clip.
 */
package com.dalbevia.pubg.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round ImageView with a choice of what is made round: the whole view (ROUND_VIEW) or only the
 * area where the picture is drawn (ROUND_DRAWABLE, the default).
 */
public class RoundImageView2 extends ImageView {

	public enum RoundMode {
		/** 以整个控件的内容区为圆 */
		ROUND_VIEW,
		/** 以图片实际显示的区域为圆 */
		ROUND_DRAWABLE
	}

	private RoundMode roundMode = RoundMode.ROUND_DRAWABLE;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundImageView2(Context context) {
		super(context);
	}

	public RoundImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRoundMode(RoundMode roundMode) {
		this.roundMode = roundMode;
		// Redraws so the next onDraw uses the new mode; a null mode behaves like ROUND_VIEW.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		Drawable d = getDrawable();
		// Drawables without positive intrinsic size keep the content area. Example: in a 100x100
		// view without padding, a 100x50 picture moved down 25 by the matrix covers
		// (0,25)-(100,75), giving radius 25 at (50,50) instead of 50.
		if (roundMode == RoundMode.ROUND_DRAWABLE && d != null && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			// 图片经过缩放矩阵后的显示区域，再与内容区取交集
			RectF drawn = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			if (getImageMatrix() != null) {
				getImageMatrix().mapRect(drawn);
			}
			drawn.offset(getPaddingLeft(), getPaddingTop());
			// intersect leaves rect unchanged when nothing overlaps, so it is emptied to skip
			// clipping.
			if (!rect.intersect(drawn)) {
				rect.setEmpty();
			}
		}
		if (rect.width() <= 0 || rect.height() <= 0) {
			super.onDraw(canvas);
			return;
		}
		clipPath.reset();
		clipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f,
				Path.Direction.CW);
		// Restoring to the saved count keeps the circle clip from affecting anything drawn after
		// this view's content.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
