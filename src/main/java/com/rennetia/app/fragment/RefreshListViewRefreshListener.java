/*
 * Restarts FragmentRefreshListView at page 1 with refreshing set, calls loadData, and unlike the
 * load-more path also asks BaseApplication for the server time.
 */
package com.rennetia.app.fragment;

import com.priledor.OnRefreshListener;
import com.rennetia.app.base.BaseApplication;

/**刷新列表*/
class RefreshListViewRefreshListener implements OnRefreshListener{
	final FragmentRefreshListView refreshListView;
	RefreshListViewRefreshListener(FragmentRefreshListView refreshListView){
		this.refreshListView = refreshListView;
	}

	@Override
	public void onRefresh() {
		this.refreshListView.refreshing = true;
		this.refreshListView.pageNo = 1;
		this.refreshListView.loadData();	
		// This runs after loadData has been called, once per refresh.
		BaseApplication.requestServerTime();
	}
}
