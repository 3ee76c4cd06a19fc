/*
 * Back button of the share order screen: it posts a jump-to-home event on the default EventBus so
 * that subscribers can switch to home, and then finishes the activity.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

/**
 * 晒单返回按钮点击事件
 */
class ShareOrderBackClickListener implements View.OnClickListener{
    final ShareOrderActivity activity;

    /**
     * this.activity = ShareOrderActivity.this
     * @param activity ShareOrderActivity.this
     */
    ShareOrderBackClickListener(ShareOrderActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Unlike ShareOrderHomeClickListener, this listener also closes the screen after posting.
        EventBus.getDefault().post(new Event(EventType.EventType_JumpToHome));
        activity.finish();
    }
}
