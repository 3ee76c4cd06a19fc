/*
 * Requests the next page of recharge records: isLoadingMore is set and pageNo advanced by one
 * before requestRecords runs.
 */
package com.rennetia.app;

import com.priledor.OnLoadMoreListener;

class RechargeLoadMoreListener implements OnLoadMoreListener {
    final RechargeRecordActivity activity;

    RechargeLoadMoreListener(RechargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.isLoadingMore = true;
        this.activity.pageNo = (1 + this.activity.pageNo);
        this.activity.requestRecords();
    }
}
