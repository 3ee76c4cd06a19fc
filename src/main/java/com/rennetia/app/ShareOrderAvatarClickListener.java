/*
 * Opens the personal center of the user whose avatar was tapped in the share order details,
 * passing that user's id, nickname and image.
 */
package com.rennetia.app;

import android.content.Intent;

import com.rennetia.app.base.OnAvatarClickListener;

/**
 * 晒单详情页用户头像列表点击事件
 */
class ShareOrderAvatarClickListener implements OnAvatarClickListener{
    final ShareOrderActivity activity;
    
    /**
     * this.activity = ShareOrderActivity.this
     * @param activity ShareOrderActivity.this
     */
    ShareOrderAvatarClickListener(ShareOrderActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onAvatarClick(int selectPosition) {
        // selectPosition indexes the share order items directly, with no header offset, unlike
        // ShareOrderItemClickListener. The id is sent as a string.
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        intent.putExtra("user_id", String.valueOf(activity.shareOrderEntity.getItems().get(selectPosition).getAppUser().getId()));
        intent.putExtra("user_nickname", activity.shareOrderEntity.getItems().get(selectPosition).getAppUser().getNickName());
        intent.putExtra("user_image", activity.shareOrderEntity.getItems().get(selectPosition).getAppUser().getImage());
        activity.startActivity(intent);
    }
}
