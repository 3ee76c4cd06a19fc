package com.rennetia.app.fragment;

import com.rennetia.app.base.OnRefreshDataListener;

/**
 * Reloads the announcements from page 1 at most once per refreshInterval.
 */
class AnnounceTimerListener implements OnRefreshDataListener {

	final FragmentAnnounce fragment;
	
	AnnounceTimerListener(FragmentAnnounce fr) {
		fragment = fr;
	}
	
	@Override
	public void onRefreshData() {
		// reload the first page only once the interval (in seconds) has passed
		if ((System.currentTimeMillis() - fragment.lastRefreshTime > fragment.refreshIntervalSec * 1000)) {
			fragment.refreshing = true;
			fragment.pageNo = 1;
			// Page 1 again, so load-more is offered again.
			fragment.refreshListView.setLoadMoreEnabled(true);
			fragment.loadAnnounces();
			// The timestamp is taken after loadData, so a failed load still waits out the
			// interval.
			fragment.lastRefreshTime = System.currentTimeMillis();
		}
	}
}
