/*
 * Advances the share order fragment to its next page and loads it, setting its loading-more flag
 * first.
 */
package com.rennetia.app.fragment;

import com.priledor.OnLoadMoreListener;

class ShareOrderLoadMoreCallback implements OnLoadMoreListener {

	final FragmentShareOrder fragment;
	
	ShareOrderLoadMoreCallback(FragmentShareOrder fr) {
		fragment = fr;
	}
	
	@Override
	public void onLoadMore() {
		fragment.isLoadingMore = true;
		++fragment.pageNo;
		fragment.loadShareOrders();
	}
}
