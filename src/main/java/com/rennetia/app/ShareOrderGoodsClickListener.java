package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 晒单页商品列表点击监听
 *
 */
class ShareOrderGoodsClickListener implements AdapterView.OnItemClickListener{
    final ShareOrderActivity activity;

    /**
     * this.activity = ShareOrderActivity.this
     * @param activity ShareOrderActivity.this
     */
    ShareOrderGoodsClickListener(ShareOrderActivity activity){
        this.activity = activity;
    }

    /**
     * position indexes goodsEntity items directly, so this list must have no header row, unlike the
     * share order list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("periodsNumber", activity.goodsEntity.getItems().get(position).getPeriodsNumber());
        // The goods id is concatenated into a String, as GoodsDetailsActivity also receives it
        // from the web view.
        intent.putExtra("goods_id", activity.goodsEntity.getItems().get(position).getGoods().getId()+"");
        activity.startActivity(intent);
    }
}
