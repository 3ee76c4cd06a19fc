/*
 * When the login progress dialog is cancelled, for example with the back key, control passes to
 * the activity's onDialogDismissed.
 */
package com.rennetia.app;

import android.content.DialogInterface;

/**
 * 登录加载框取消事件
 *
 */
class LoginCancelListener implements DialogInterface.OnCancelListener{
    
    final UserLoginActivity activity;
    
    /**
     * this.activity = UserLoginActivity.this
     * @param activity UserLoginActivity.this
     */
    LoginCancelListener(UserLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
