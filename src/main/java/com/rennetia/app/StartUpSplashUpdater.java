/*
 * Runs on the UI thread, posted by StartUpSplashLoader. It shows the skip button, then shows the
 * downloaded splash image if its file exists or the bundled logo if not, and then asks for system
 * info and the server time.
 */
package com.rennetia.app;

import android.view.View;
import android.widget.ImageView;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.AppUtils;
import com.rennetia.app.base.BaseApplication;

import java.io.File;

/**
 * 闪屏启动图更新
 * @see StartUpSplashLoader#run
 */
class StartUpSplashUpdater implements Runnable {
    final StartUpSplashLoader parent;
    private final File file;
    private final String name;
    
    /**
     * this.parent = StartUpSplashLoader.this
     * @param parent StartUpSplashLoader.this
     * @param file 图片文件路径
     * @param name 图片名称
     */
    StartUpSplashUpdater(StartUpSplashLoader parent, File file, String name){
        this.parent = parent;
        this.file = file;
        this.name = name;
    }

    @Override
    public void run() {
        parent.activity.findViewById(R.id.activity_start_up_skip_button).setVisibility(View.VISIBLE);
        // Only the file's existence is checked here; the bitmap is decoded by name through
        // com.util.AppUtils, so file and name must point to the same image.
        if(file.exists()){
            ((ImageView)parent.activity.findViewById(R.id.activity_start_up_image_view)).setImageBitmap(AppUtils.decodeScaledBitmap(parent.activity, name));
        }
        else{
            ((ImageView)parent.activity.findViewById(R.id.activity_start_up_image_view)).setImageResource(R.drawable.start_up_logo);
        }
        // The system info request has no parameters, reports to the activity, and is sent only
        // after the image has been set.
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetSystemInfo, null, parent.activity);
        // request server time
        BaseApplication.requestServerTime();
    }
}
