/*
 * When the registration verification dialog is cancelled, this listener calls the activity's
 * onCountdownEnd.
 */
package com.rennetia.app;

import android.content.DialogInterface;

/**
 * 注册验证码加载框取消事件
 * 
 */
class RegistCancelListener implements DialogInterface.OnCancelListener {
    final UserRegistActivity activity;

    /**
     * this.activity = UserRegistActivity.this
     * @param activity UserRegistActivity.this
     */
    RegistCancelListener(UserRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onCountdownEnd();
    }
}
