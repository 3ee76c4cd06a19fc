/*
 * Sends a like action for one share order to the save-like API, and the activity receives the
 * response; both parameters are sent as strings.
 */
package com.rennetia.app;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.base.OnLikeClickListener;

import java.util.HashMap;

/**
 * 晒单点赞事件
 */
class ShareOrderLikeListener implements OnLikeClickListener{
    final ShareOrderActivity activity;

    /**
     * this.activity = ShareOrderActivity.this
     * @param activity ShareOrderActivity.this
     */
    ShareOrderLikeListener(ShareOrderActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onLikeClick(int likeShare, int position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("likeShare", String.valueOf(likeShare));
        params.put("shareOrderId", String.valueOf(activity.shareOrderEntity.getItems().get(position).getId()));
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveLikeShare, params, activity);     
    }
}
