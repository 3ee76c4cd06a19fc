/*
 * Ticks the registration countdown. Each run takes one from the activity's secondsLeft and, while
 * the value is zero or more, asks the handler to redraw and schedules itself again one second
 * later.
 */
package com.rennetia.app;

import android.os.Handler;

/**
 * 获取验证码倒计时执行事件
 * 
 * 
 */
class RegistCountdownRunnable implements Runnable {
    final UserRegistActivity activity;
    private final Handler handler;

    /**
     * this.activity = UserRegistActivity.this
     * 
     * @param activity
     *            UserRegistActivity.this
     * @param handler
     *            RegistCountdownHandler
     */
    RegistCountdownRunnable(UserRegistActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.secondsLeft -= 1;
        // Zero is included so the last tick still enables the button. Starting from 3 gives
        // redraws at 2, 1 and 0, and then it stops.
        if (activity.secondsLeft >= 0) {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    }
}
