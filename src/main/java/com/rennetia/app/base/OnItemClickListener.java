package com.rennetia.app.base;

import android.view.View;

/**
 * Clicks on a list row, with its position, or on the empty view.
 */
public interface OnItemClickListener {
	public void onItemClick(View view, int position);

	public void onEmptyClick();
}
