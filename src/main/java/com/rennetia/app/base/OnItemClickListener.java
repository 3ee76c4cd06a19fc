package com.rennetia.app.base;

import android.view.View;

/**
 * Clicks on a list row, with its position, or a change to a row's selection or count.
 */
public interface OnItemClickListener {
	public void onItemClick(View view, int position);

	public void onItemChanged();
}
