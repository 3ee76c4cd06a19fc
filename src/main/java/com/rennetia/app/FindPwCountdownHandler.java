/*
 * Redraws the get-code button of the password reset screen on each countdown tick sent by
 * FindPwCountdownRunnable, reading the seconds left from the activity.
 */
package com.rennetia.app;

import android.os.Handler;
import android.os.Message;

/**
 * 找回密码获取验证码倒计时
 *
 */
class FindPwCountdownHandler extends Handler{
    final UserFindPwActivity activity;
    
    /**
     * this.activity = UserFindPwActivity.this
     * @param activity UserFindPwActivity.this
     */
    FindPwCountdownHandler(UserFindPwActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // While seconds remain, the button shows the remaining count; at zero it shows retry text
        // and is enabled again, so a new code can be requested.
        if (activity.countdownSeconds > 0) {
            activity.getCodeButton.setText(activity.getString(R.string.user_reset_password_get_code_after, activity.countdownSeconds));
        }
        else{
            activity.getCodeButton.setText(R.string.user_reset_password_get_code_retry);
            activity.getCodeButton.setEnabled(true);
        }
    }
}
