package com.rennetia.app.adapter;

import android.view.View;

/**
 * Passes the selector's number-field click and the row position to the cart listener, if one is
 * set.
 */
class GoodsNumberClickListener implements android.view.View.OnClickListener{
	final HomeGoodsSelectAdapter adapter;
	private final int position;
	
	GoodsNumberClickListener(HomeGoodsSelectAdapter adapter, int position){
		this.adapter = adapter;
		// The position is fixed when the listener is built, so a row bound to a new position needs
		// a new listener.
		this.position = position;
	}

	public void onClick(View v) {
		// The listener is read at click time; with none set, the click is ignored.
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemClick(v, position);
		}
	}
}
