/*
 * Opens the goods detail screen for the tapped hot-goods row, passing that row's period number and
 * goods id.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PrefectureHotGoodsClickListener implements AdapterView.OnItemClickListener {
    final PrefectureActivity activity;

    PrefectureHotGoodsClickListener(PrefectureActivity paramPrefectureActivity) {
        this.activity = paramPrefectureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent(this.activity, GoodsDetailsActivity.class);
        // The tapped position indexes hotGoods.getItems() directly, so the list and the adapter's
        // order must match.
        localIntent.putExtra("periodsNumber", this.activity.hotGoods.getItems().get(paramInt).getPeriodsNumber());
        // Appending an empty string sends goods_id as a String extra.
        localIntent.putExtra("goods_id", this.activity.hotGoods.getItems().get(paramInt).getGoods().getId() + "");
        this.activity.startActivity(localIntent);
    }
}
