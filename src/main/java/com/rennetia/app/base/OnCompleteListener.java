/*
 * Single no-argument callback that reports some work has finished.
 */
package com.rennetia.app.base;

public interface OnCompleteListener {
	public void onComplete();
}
