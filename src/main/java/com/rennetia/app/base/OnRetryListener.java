package com.rennetia.app.base;

/**
 * Called when the user asks to repeat a failed load.
 */
public interface OnRetryListener {
	public void onRetry();
}
