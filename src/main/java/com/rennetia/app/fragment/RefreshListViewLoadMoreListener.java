/*
 * Asks FragmentRefreshListView for the next page by setting loadingMore, adding one to pageNo, and
 * calling loadData, in that order so loadData runs with the new page.
 */
package com.rennetia.app.fragment;

import com.priledor.OnLoadMoreListener;

/**加载更多*/
 class RefreshListViewLoadMoreListener implements OnLoadMoreListener{
	final FragmentRefreshListView refreshListView;
	RefreshListViewLoadMoreListener(FragmentRefreshListView refreshListView){
		this.refreshListView = refreshListView;
	}

	@Override
	public void onLoadMore() {
		this.refreshListView.loadingMore = true;
		this.refreshListView.pageNo += 1;
		this.refreshListView.loadData();	
	}
}
