package com.rennetia.app;

import com.priledor.OnRefreshListener;

class ShareOrderRefreshListener implements OnRefreshListener
{
  final ShareOrderActivity activity;

  ShareOrderRefreshListener(ShareOrderActivity paramShareOrderActivity)
  {
    this.activity = paramShareOrderActivity;
  }

  @Override
  public void onRefresh() {
    this.activity.isRefreshing = true;
    this.activity.pageNo = 1;
    this.activity.loadShareOrders();
  }
}
