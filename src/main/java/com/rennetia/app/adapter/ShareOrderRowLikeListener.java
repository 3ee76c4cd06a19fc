package com.rennetia.app.adapter;

import com.rennetia.app.base.OnLikeClickListener;

/**
 * Relays like events from a row to the adapter's like listener.
 */
class ShareOrderRowLikeListener implements OnLikeClickListener {
	final ShareOrderAdapter adapter;

	/**
	 * Holds the adapter, not its listener, so a listener set later still receives events.
	 */
	ShareOrderRowLikeListener(ShareOrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLikeClick(int state, int position) {
		// The listener is looked up at event time; if none is set, events are dropped.
		if (adapter.likeListener != null) {
			adapter.likeListener.onLikeClick(state, position);			
		}
	}

}
