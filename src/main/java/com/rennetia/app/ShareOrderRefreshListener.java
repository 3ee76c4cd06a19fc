/*
 * Reloads share orders from the first page: isRefreshing is set and pageNo reset to 1 before
 * loadShareOrders runs.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;

class ShareOrderRefreshListener implements OnRefreshListener
{
  final ShareOrderActivity activity;

  ShareOrderRefreshListener(ShareOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    this.activity.isRefreshing = true;
    this.activity.pageNo = 1;
    this.activity.loadShareOrders();
  }
}
