/*
 * Moves the home goods list to its next page and requests it, setting the loading-more flag first.
 */
package com.rennetia.app.fragment;

import com.priledor.OnLoadMoreListener;

class HomeLoadMoreCallback implements OnLoadMoreListener {

	final FragmentHome fragment;
	
	HomeLoadMoreCallback(FragmentHome fr) {
		fragment = fr;
	}
	
	@Override
	public void onLoadMore() {
		fragment.loadingMore = true;
		++fragment.pageNo;
		fragment.requestGoodsPeriods();
	}
}
