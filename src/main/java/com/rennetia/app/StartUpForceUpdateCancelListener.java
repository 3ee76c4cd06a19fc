/*
 * Cancel handler for the start screen's update dialog. With finishOnCancel set, the activity
 * simply closes; otherwise the activity's startJumpTimer is called so the start screen carries on.
 */
package com.rennetia.app;

import android.content.DialogInterface;

/**
 * 开屏页版本更新取消监听
 *
 */
class StartUpForceUpdateCancelListener implements DialogInterface.OnClickListener{
    final StartUpActivity activity;
    private final boolean finishOnCancel;
    
    /**
     * this.activity = StartUpActivity.this
     * @param activity StartUpActivity.this
     * @param finishOnCancel 为true时直接关闭页面
     */
    StartUpForceUpdateCancelListener(StartUpActivity activity, boolean finishOnCancel){
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(finishOnCancel){
            activity.finish();
        }
        else{
            activity.startJumpTimer();
        }
    }
}
