package com.rennetia.app;

import com.rennetia.app.base.OnRefreshDataListener;

/**
 * Retry is throttled. It reloads only after mRequestInterval has passed, then restarts the
 * timer.
 */
class GoodsDetailsRefreshTimerListener implements OnRefreshDataListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsRefreshTimerListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshData() {
		// Reload only once the refresh interval has elapsed
		if (System.currentTimeMillis() - this.activity.mLastRequestTime >
				this.activity.mRequestInterval * 1000) {
			this.activity.requestPrizeDetails();

			this.activity.mLastRequestTime = System.currentTimeMillis();
		}
	}
}
