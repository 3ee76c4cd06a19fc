/*
 * Click handler that opens the activity's clear-cache popup at the bottom center of the window
 * that holds the tapped view, with no offset.
 */
package com.rennetia.app;

import android.view.Gravity;
import android.view.View;

/**
 * 清除缓存弹窗
 */
class SystemSettingPopupShower implements View.OnClickListener{
    final SystemSettingActivity activity;
    
    /**
     * this.activity = SystemSettingActivity.this
     * @param activity SystemSettingActivity.this
     */
    SystemSettingPopupShower(SystemSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.clearCacheDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
