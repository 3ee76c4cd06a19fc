/*
 * When the list reaches its end, this listener marks the activity as loading more, moves on to the
 * next page and asks the activity to load share orders.
 */
package com.rennetia.app;

import com.priledor.OnLoadMoreListener;

/**
 * 晒单列表浏览到底部自动加载事件
 *
 */
class ShareOrderLoadMoreListener implements OnLoadMoreListener{
    final ShareOrderActivity activity;

    /**
     * this.activity = ShareOrderActivity.this
     * @param activity ShareOrderActivity.this
     */
    ShareOrderLoadMoreListener(ShareOrderActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.isLoadingMore = true;
        activity.pageNo++;
        activity.loadShareOrders();
    }
}
