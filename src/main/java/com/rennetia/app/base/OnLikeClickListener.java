package com.rennetia.app.base;

/**
 * Reports the favorite status chosen on a row and the row position.
 */
public interface OnLikeClickListener {
	/**
	 * No row object is passed; the listener resolves the row from position.
	 */
	public void onLikeClick(int favoriteStatus, int position);
}
