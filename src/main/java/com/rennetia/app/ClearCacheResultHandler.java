/*
 * Runs on the handler's thread after CacheClearRunnable finishes: it asks the activity to
 * recompute the cache size and then shows a success toast. The content of the message is ignored.
 */
package com.rennetia.app;

import android.os.Handler;
import android.os.Message;

import com.rennetia.app.util.AppUtils;

/**
 * 清除缓存结果处理
 */
class ClearCacheResultHandler extends Handler{
    final SystemSettingActivity activity;
    
    /**
     * this.activity = SystemSettingActivity.this
     * @param activity SystemSettingActivity.this
     */
    ClearCacheResultHandler(SystemSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.refreshCacheSize();
        AppUtils.showToastById(R.string.system_setting_clear_cache_succeed);
    }
}
