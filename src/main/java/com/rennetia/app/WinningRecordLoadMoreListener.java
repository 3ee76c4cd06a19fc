/*
 * Fetches the next page of winning records, setting the loading-more flag and advancing pageNo
 * (say 1 to 2) before the load.
 */
package com.rennetia.app;

import com.priledor.OnLoadMoreListener;

class WinningRecordLoadMoreListener implements OnLoadMoreListener {
	final WinningRecordActivity activity;

	WinningRecordLoadMoreListener(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		this.activity.isLoadingMore = true;
		this.activity.pageNo += 1;

		this.activity.loadWinnerRecords();
	}
}
