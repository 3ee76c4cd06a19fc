package com.rennetia.app;

import android.content.Intent;

/**
 * 开屏页跳转倒计时
 */
class StartUpJumpTimerRunnableCopy implements Runnable{
    final StartUpActivity activity;
    
    /**
     * this.activity = StartUpActivity.this
     * @param activity StartUpActivity.this
     */
    StartUpJumpTimerRunnableCopy(StartUpActivity activity){
        this.activity = activity;
    }

    /**
     * Same as StartUpJumpTimerRunnable: it waits splashDelay, starts MainActivity unless
     * leaving is set, then finishes.
     */
    @Override
    public void run(){
        try {
            Thread.sleep(activity.splashDelay);
        }
        catch (InterruptedException ignore) {
            ignore.printStackTrace();
        }

        // The flag is read and set under the activity's lock, as skip sets it on the UI thread.
        synchronized (activity) {
            if(!activity.leaving){
                activity.leaving = true;
                activity.startActivity(new Intent(activity, MainActivity.class));    
            }
        }
        activity.finish();
    }
}
