/*
 * Reloads the prefecture goods from the start: pageNo goes back to 1 and refreshing is set before
 * loadGoodsPage runs.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;

class PrefectureRefreshListener implements OnRefreshListener {
    final PrefectureActivity activity;

    PrefectureRefreshListener(PrefectureActivity paramPrefectureActivity) {
        this.activity = paramPrefectureActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.pageNo = 1;
        this.activity.refreshing = true;
        this.activity.loadGoodsPage();
    }
}
