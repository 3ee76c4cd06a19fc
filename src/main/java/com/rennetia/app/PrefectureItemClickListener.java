/*
 * Opens the goods details screen for the tapped prefecture row, passing its periods number and its
 * goods id, as a string, as extras.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PrefectureItemClickListener implements AdapterView.OnItemClickListener {
    final PrefectureActivity activity;

    PrefectureItemClickListener(PrefectureActivity paramPrefectureActivity) {
        this.activity = paramPrefectureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent intent = new Intent(this.activity, GoodsDetailsActivity.class);
        // Rows run one ahead of the cachedGoods items, so position 1 reads item 0.
        intent.putExtra("periodsNumber", this.activity.cachedGoods.getItems().get(paramInt - 1).getPeriodsNumber());
        intent.putExtra("goods_id", this.activity.cachedGoods.getItems().get(paramInt - 1).getGoods().getId() + "");
        this.activity.startActivity(intent);
    }
}
