/*
 * Adds up the byte lengths of the plain files directly in the cache directory and posts the total
 * to a handler, which formats it for display. Nested directories are skipped, not walked, so files
 * inside them are not counted.
 */
package com.rennetia.app;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 计算缓存大小
 *
 */
class CacheSizeCalculator implements Runnable{
    final SystemSettingActivity activity;
    private final File dir;
    private final Handler handler;
    
    /**
     * this.activity = SystemSettingActivity.this
     * @param activity SystemSettingActivity.this
     * @param dir 缓存目录
     * @param handler SystemSettingCacheSizeHandler
     */
    CacheSizeCalculator(SystemSettingActivity activity, File dir, Handler handler){
        this.activity = activity;
        this.dir = dir;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        File[] files = dir.listFiles();
        long size = 0;
        for(File f : files){
            if(!f.isDirectory()){
                size += f.length();
            }
        }
        // The total travels as a boxed Long in obj. SystemSettingCacheSizeHandler casts it back to
        // long, so the type must stay long.
        Message msg = Message.obtain();
        msg.obj = size;
        handler.sendMessage(msg);
    }
}
