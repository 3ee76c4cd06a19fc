package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.entity.HomeGoodsEntity;

class PrefectureRecordItemClickListener implements AdapterView.OnItemClickListener {
    final PrefectureActivity activity;

    PrefectureRecordItemClickListener(PrefectureActivity paramPrefectureActivity) {
        this.activity = paramPrefectureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent(this.activity, GoodsDetailsActivity.class);
        localIntent.putExtra("periodsNumber", ((HomeGoodsEntity.HomeGoodsItemEntity) this.activity.latestEntity.getItems().get(paramInt)).getPeriodsNumber());
        localIntent.putExtra("goods_id", ((HomeGoodsEntity.HomeGoodsItemEntity) this.activity.latestEntity.getItems().get(paramInt)).getGoods().getId() + "");
        this.activity.startActivity(localIntent);
    }
}
