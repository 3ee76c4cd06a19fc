/*
 * Pull-to-refresh callback for FragmentShareOrder. It flags a refresh in progress, returns to page
 * 1 and reloads the share orders.
 */
package com.rennetia.app.fragment;

import com.priledor.OnRefreshListener;

class ShareOrderRefreshListener implements OnRefreshListener {

	ShareOrderRefreshListener(FragmentShareOrder owner) {
		this.owner = owner;
	}
	final FragmentShareOrder owner;

	@Override
	public void onRefresh() {
		owner.isRefreshing = true;
		owner.pageNo = 1;
		owner.loadShareOrders();
	}
}
