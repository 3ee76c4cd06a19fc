/*
 * Ticks the password reset countdown. Each run lowers the activity's seconds by one and, while the
 * value is still zero or more, asks the handler to redraw and schedules itself again one second
 * later.
 */
package com.rennetia.app;

import android.os.Handler;

/**
 * 找回密码获取验证码倒计时
 */
class FindPwCountdownRunnable implements Runnable {
    final UserFindPwActivity activity;
    private final Handler handler;
    
    /**
     * this.activity = UserFindPwActivity.this
     *
     * @param activity
     *            UserFindPwActivity.this
     * @param handler
     *            FindPwCountdownHandler
     */
    FindPwCountdownRunnable(UserFindPwActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.countdownSeconds -= 1;
        // Zero is included so the last tick still reaches the handler, which enables the button
        // again. Starting from 3 gives redraws at 2, 1 and 0, and then it stops.
        if (activity.countdownSeconds >= 0) {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    }
}
