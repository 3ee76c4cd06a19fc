/*
 * Loads the next page of prefecture goods. It advances pageNo by one and sets loadingMore, and
 * both are in place before loadGoodsPage is called.
 */
package com.rennetia.app;

import com.priledor.OnLoadMoreListener;

class PrefectureLoadMoreListener implements OnLoadMoreListener {
    final PrefectureActivity activity;

    PrefectureLoadMoreListener(PrefectureActivity paramPrefectureActivity) {
        this.activity = paramPrefectureActivity;
    }

    @Override
    public void onLoadMore() {
        this.activity.pageNo = (1 + this.activity.pageNo);
        this.activity.loadingMore = true;
        this.activity.loadGoodsPage();
    }
}
