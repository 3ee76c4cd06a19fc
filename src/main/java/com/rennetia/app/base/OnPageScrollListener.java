package com.rennetia.app.base;

/**
 * Reports the page position and its pixel offset while scrolling.
 */
public interface OnPageScrollListener {
	public void onPageScrolled(int position, int positionOffsetPixels);
}
