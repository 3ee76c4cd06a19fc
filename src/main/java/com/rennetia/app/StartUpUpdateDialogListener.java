package com.rennetia.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 开屏页版本更新确定监听事件
 *
 */
class StartUpUpdateDialogListener implements DialogInterface.OnClickListener{
    final StartUpActivity activity;
    private final String url;
    private final boolean forceUpdate;
    
    /**
     * this.activity = StartUpActivity.this
     * @param activity StartUpActivity.this
     * @param url 版本更新地址
     * @param forceUpdate 为false时先启动主页面
     */
    StartUpUpdateDialogListener(StartUpActivity activity, String url, boolean forceUpdate){
        this.activity = activity;
        this.url = url;
        this.forceUpdate = forceUpdate;
    }
    
    /**
     * Opens the update URL in an external viewer. When forceUpdate is false, MainActivity starts
     * first, so it stays in the back stack under the browser.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();  
        intent.setAction("android.intent.action.VIEW");  
        intent.setData(Uri.parse(url));
        if(!forceUpdate){
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
