package com.rennetia.app.adapter;

import com.rennetia.app.base.OnPageScrollListener;

/**
 * Relays like events from a row to the adapter's like listener.
 */
class ShareOrderRowLikeListener implements OnPageScrollListener {
	final ShareOrderAdapter adapter;

	ShareOrderRowLikeListener(ShareOrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageScrolled(int state, int position) {
		// The listener is looked up at event time; if none is set, events are dropped.
		if (adapter.likeListener != null) {
			adapter.likeListener.onPageScrolled(state, position);			
		}
	}

}
