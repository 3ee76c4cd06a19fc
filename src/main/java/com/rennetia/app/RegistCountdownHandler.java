/*
 * Redraws the registration send-code button on each countdown tick posted by
 * RegistCountdownRunnable, using the secondsLeft value kept on the activity; it reuses the
 * password reset strings.
 */
package com.rennetia.app;

import android.os.Handler;
import android.os.Message;

/**
 * 获取验证码倒计时
 * 
 * 
 */
class RegistCountdownHandler extends Handler {
    final UserRegistActivity activity;

    /**
     * this.activity = UserRegistActivity.this
     * 
     * @param activity UserRegistActivity.this
     */
    RegistCountdownHandler(UserRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Above zero the button shows the remaining seconds; at zero it shows retry text and can
        // be clicked again.
        if (activity.secondsLeft > 0) {
            activity.sendCodeButton.setText(activity.getString(R.string.user_reset_password_get_code_after,activity.secondsLeft));
        } else {
            activity.sendCodeButton.setText(R.string.user_reset_password_get_code_retry);
            activity.sendCodeButton.setEnabled(true);
        }
    }
}
