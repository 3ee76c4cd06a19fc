package com.rennetia.app;

import com.priledor.OnLoadMoreListener;

/**
 * Load-more for participants: pageNo is advanced before the request.
 */
class GoodsDetailsPageNextListener implements OnLoadMoreListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsPageNextListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		this.activity.isNextParticipantPage = true;
		this.activity.pageNo += 1;

		this.activity.requestPrizeDetails();
	}
}
