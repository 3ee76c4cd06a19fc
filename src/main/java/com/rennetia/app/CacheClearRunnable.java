/*
 * Deletes the plain files directly inside the cache directory, on whatever thread runs it, and
 * then tells the given handler so the UI can refresh. Subdirectories and their contents are left
 * untouched.
 */
package com.rennetia.app;

import android.os.Handler;

import java.io.File;

/**
 * 清除缓存
 *
 */
class CacheClearRunnable implements Runnable{
    final SystemSettingActivity activity;
    private final File dir;
    private final Handler handler;

    /**
     * this.activity = SystemSettingActivity.this
     * @param activity SystemSettingActivity.this
     * @param dir 缓存目录
     * @param handler ClearCacheResultHandler
     */
    CacheClearRunnable(SystemSettingActivity activity, File dir, Handler handler){
        this.activity = activity;
        this.dir = dir;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        File[] files = dir.listFiles();
        for(File f : files){
            if(!f.isDirectory()){
                f.delete();
            }
        }
        // The message is sent only after the loop, so a size recalculated by the handler sees the
        // deletions; ClearCacheResultHandler does not read the what value.
        handler.sendEmptyMessage(10);          
    }
}
