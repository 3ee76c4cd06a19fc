/*
 * Draws a row of count dots, one per cell of dotWidth by dotHeight pixels, with the dot at the
 * selected index in the theme colour and the rest grey. setup stores the sizes, resets the
 * selection to the first dot, and asks for both layout and redraw. setSelect only redraws, because
 * the measured size does not change.
 */
package com.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rennetia.app.R;

/**
 * 页面指示器：一排小圆点，当前页的圆点用主题色。
 */
public class PageGuide extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int count;

	private int dotWidth;

	private int dotHeight;

	private int selected;

	public PageGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param count 页数
	 * @param width 每个圆点所占的宽度（像素）
	 * @param height 每个圆点所占的高度（像素）
	 */
	public void setup(int count, int width, int height) {
		this.count = count;
		this.dotWidth = width;
		this.dotHeight = height;
		this.selected = 0;
		requestLayout();
		invalidate();
	}

	public void setSelect(int index) {
		this.selected = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + count * dotWidth;
		int height = getPaddingTop() + getPaddingBottom() + dotHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 圆点居中排列，直径为格子较短边的一半
		float radius = Math.min(dotWidth, dotHeight) / 4f;
		// The row is centred on the full view width, so horizontal padding does not shift it; for
		// example a width of 200 with 5 cells of 20 starts at 50.
		float left = (getWidth() - count * dotWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0 to count-1 leaves every dot grey.
			paint.setColor(i == selected ? getResources().getColor(R.color.theme) : Color.rgb(204, 204, 204));
			canvas.drawCircle(left + i * dotWidth + dotWidth / 2f, cy, radius, paint);
		}
	}
}
