/*
 * Opens a tapped share order in WebViewActivity as a page that can be shared. It passes a title, a
 * request type, a share image, share text and title taken from app config, the goods id, and a
 * page URL built from the order's fields.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.util.AppUtils;

/**
 * 晒单列表项点击事件
 */
class ShareOrderItemClickListener implements AdapterView.OnItemClickListener{
    final ShareOrderActivity activity;

    /**
     * this.activity = ShareOrderActivity.this
     * @param activity ShareOrderActivity.this
     */
    ShareOrderItemClickListener(ShareOrderActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View view, int position, long id) {
        // Position 0 is not an order row and is ignored. Every other position maps to item
        // position minus 1, so position 1 opens item 0.
        if(position>=1){
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("title", activity.getResources().getString(R.string.webview_title_share));
            intent.putExtra("request_type", "shareOrder");
            
            // With no images, the share image falls back to a drawable resource id turned into a
            // string, so whatever reads share_image must accept either a path or a number.
            if(activity.shareOrderEntity.getItems().get(position-1).getImages().size()>0){
                intent.putExtra("share_image", activity.shareOrderEntity.getItems().get(position-1).getImages().get(0).getPath());
            }else{
                intent.putExtra("share_image", String.valueOf(R.drawable.share_icon));      // default share image resourceID
            }
            
            intent.putExtra("share_content", AppUtils.getConfigValue(activity, "order_weChat_content"));
            intent.putExtra("share_title", AppUtils.getConfigValue(activity, "order_weChat_title"));
            intent.putExtra("share_goodid", String.valueOf(activity.shareOrderEntity.getItems().get(position-1).getItem().getId()));
            // The URL carries the share order id twice, as shareOrderId and as id, along with the
            // periods number, goods id and user id, all joined by plain concatenation without
            // encoding.
            intent.putExtra("url", "https://www.shop.example/api/shop/shareorder/web/index.html?appurl=https://www.shop.example/api/app/shareOrder/detailsShareOrder?shareOrderId=" + activity.shareOrderEntity.getItems().get(position-1).getId() + "&periodsNumber=" + activity.shareOrderEntity.getItems().get(position-1).getPeriodsNumber() + "&goodsId=" + activity.shareOrderEntity.getItems().get(position-1).getItem().getId()+"&userid="+ activity.shareOrderEntity.getItems().get(position-1).getAppUser().getId() + "&id="+activity.shareOrderEntity.getItems().get(position-1).getId() );
            activity.startActivity(intent);
        }
    }
}
