/*
 * Asks the activity for the next page of prize details, setting the load-more flag and advancing
 * the page (say 2 to 3) before the request.
 */
package com.rennetia.app;

import com.priledor.OnLoadMoreListener;

class GoodsDetailsPageNextListener implements OnLoadMoreListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsPageNextListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		this.activity.mIsLoadMore = true;
		this.activity.mPageNo += 1;

		this.activity.requestPrizeDetails();
	}
}
