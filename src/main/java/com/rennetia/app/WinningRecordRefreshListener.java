/*
 * Reloads winning records from page 1 on refresh, setting isFirstLoad and the page before the
 * activity's load starts.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;

class WinningRecordRefreshListener implements OnRefreshListener {
	final WinningRecordActivity activity;

	WinningRecordRefreshListener(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.isFirstLoad = true;
		this.activity.pageNo = 1;

		this.activity.loadWinnerRecords();
	}

}
