/*
 * The browse-home link posts a jump-to-home event on the default EventBus and leaves the share
 * order activity open; the subscribers decide how to switch.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

/**
 * “逛逛首页”点击监听
 *
 */
class ShareOrderHomeClickListener implements View.OnClickListener{
    final ShareOrderActivity activity;

    /**
     * this.activity = ShareOrderActivity.this
     * @param activity ShareOrderActivity.this
     */
    ShareOrderHomeClickListener(ShareOrderActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Event(EventType.EventType_JumpToHome));
    }
}
