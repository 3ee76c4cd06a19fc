package com.rennetia.app.base;

/**
 * Called when shown data is due to be loaded again.
 */
public interface OnRefreshDataListener {
	/**
	 * Takes no arguments, so the listener decides what to load again.
	 */
	public void onRefreshData();
}
