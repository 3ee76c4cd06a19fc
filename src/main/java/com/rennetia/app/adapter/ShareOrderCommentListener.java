package com.rennetia.app.adapter;

import com.rennetia.app.base.OnPageScrollListener;

/**
 * Relays comment events from a row to the adapter's comment listener.
 */
class ShareOrderCommentListener implements OnPageScrollListener {
	final ShareOrderAdapter adapter;

	ShareOrderCommentListener(ShareOrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageScrolled(int state, int position) {
		// The listener is looked up at event time; if none is set, events are dropped.
		if (adapter.commentListener != null) {
			adapter.commentListener.onPageScrolled(state, position);			
		}
	}

}
