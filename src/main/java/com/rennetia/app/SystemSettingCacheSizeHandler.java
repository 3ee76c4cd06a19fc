/*
 * Shows the cache size reported by CacheSizeCalculator, in megabytes with two decimals.
 */
package com.rennetia.app;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * 计算缓存大小并显示
 *
 */
class SystemSettingCacheSizeHandler extends Handler{
    final SystemSettingActivity activity;
    
    /**
     * this.activity = SystemSettingActivity.this
     * @param activity SystemSettingActivity.this
     */
    SystemSettingCacheSizeHandler(SystemSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Long. The bytes are divided by 1048576, so 3145728 bytes shows as
        // 3.00M and 1572864 as 1.50M; the format uses the default locale.
        double size = (long)(msg.obj) * 1.0;
        size /= (1024 * 1024);
        TextView cacheSizeTextView = (TextView)activity.findViewById(R.id.activity_system_setting_cache_size);
        cacheSizeTextView.setText(String.format("%.2f", size)+"M");
    }
}
