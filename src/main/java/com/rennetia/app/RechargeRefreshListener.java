/*
 * Reloads recharge records from the first page, setting isRefreshing and resetting pageNo to 1
 * before requestRecords runs.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;

class RechargeRefreshListener implements OnRefreshListener {
    final RechargeRecordActivity activity;

    RechargeRefreshListener(RechargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.isRefreshing = true;
        this.activity.pageNo = 1;
        this.activity.requestRecords();
    }
}
