/*
 * Restarts prize details from page 1 on pull-to-refresh, setting the refresh flag and the page
 * before the activity's request runs.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;

class GoodsDetailsPageResetListener implements OnRefreshListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsPageResetListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.mIsRefresh = true;
		this.activity.mPageNo = 1;

		this.activity.requestPrizeDetails();
	}
}
