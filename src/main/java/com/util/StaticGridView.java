/*
 * Measures the grid at the height of all its rows so it can sit inside a list or scroll view. In
 * onMeasure, an AT_MOST height of Integer.MAX_VALUE >> 2 fits within a MeasureSpec's size bits and
 * lets GridView add up every row.
 */
package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格：量出全部行的高度，用于列表或滚动视图之中
 */
public class StaticGridView extends GridView {

	public StaticGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
