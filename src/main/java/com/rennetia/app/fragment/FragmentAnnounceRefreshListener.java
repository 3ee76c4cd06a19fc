/*
 * Pull-to-refresh callback for FragmentAnnounce. It flags a refresh in progress, resets paging to
 * the first page, reloads announcements and requests the server time.
 */
package com.rennetia.app.fragment;

import com.priledor.OnRefreshListener;
import com.rennetia.app.base.BaseApplication;

/**
 * 下拉刷新公告列表
 */
class FragmentAnnounceRefreshListener implements OnRefreshListener {

	FragmentAnnounceRefreshListener(FragmentAnnounce owner) {
		this.owner = owner;
	}
	final FragmentAnnounce owner;
    
	@Override
	public void onRefresh() {
		owner.refreshing = true;
		owner.pageNo = 1;
		owner.loadAnnounces();
		BaseApplication.requestServerTime();
	}
}
