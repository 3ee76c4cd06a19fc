package com.rennetia.app.base;

/**
 * Reports the position of the row whose avatar was clicked.
 */
public interface OnAvatarClickListener {
	/**
	 * Only the position is passed; the listener finds the row's data itself.
	 */
	public void onAvatarClick(int position);
}
