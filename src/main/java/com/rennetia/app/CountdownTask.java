/*
 * Counts the activity's countdownSeconds down once per second. After each step it tells the
 * handler to redraw, and it posts itself again until a decrement takes the count below zero.
 */
package com.rennetia.app;

import android.os.Handler;

class CountdownTask implements Runnable {
    private final Handler handler;
    final PersonalInfoSetActivity activity;

    CountdownTask(PersonalInfoSetActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.activity.countdownSeconds -= 1;
        if (this.activity.countdownSeconds >= 0) {
            this.handler.sendEmptyMessage(0);
            this.handler.postDelayed(this, 1000L);
        }
    }
}
