package com.rennetia.app.base;

/**
 * Reports the index of the newly selected page.
 */
public interface OnPageSelectedListener {
	public void onPageSelected(int position);
}
