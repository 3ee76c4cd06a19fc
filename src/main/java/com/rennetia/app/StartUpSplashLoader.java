package com.rennetia.app;

import java.io.File;

/**
 * 闪屏加载事件
 */
class StartUpSplashLoader implements Runnable {
    final StartUpActivity activity;
    private final File file;
    private final String name;
    
    /**
     * this.activity = StartUpActivity.this
     * @param activity StartUpActivity.this
     * @param file 图片文件路径
     * @param name 图片名称
     */
    StartUpSplashLoader(StartUpActivity activity, File file, String name){
        this.activity = activity;
        this.file = file;
        this.name = name;
    }

    /**
     * Runs on a background thread, so the view update is handed to the UI thread.
     */
    @Override
    public void run() {
        activity.runOnUiThread(new StartUpSplashUpdater(this,file,name));
    }
}
