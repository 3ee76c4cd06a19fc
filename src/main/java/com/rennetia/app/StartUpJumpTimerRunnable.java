package com.rennetia.app;

import android.content.Intent;

/**
 * 开屏页跳转倒计时
 */
class StartUpJumpTimerRunnable implements Runnable{
    final StartUpActivity activity;
    
    /**
     * this.activity = StartUpActivity.this
     * @param activity StartUpActivity.this
     */
    StartUpJumpTimerRunnable(StartUpActivity activity){
        this.activity = activity;
    }

    /**
     * Blocks its own thread for splashDelay. If interrupted it still goes on and finishes the
     * activity.
     */
    @Override
    public void run(){
        try {
            Thread.sleep(activity.splashDelay);
        }
        catch (InterruptedException ignore) {
            ignore.printStackTrace();
        }

        // If skip already started MainActivity, only finish here, to avoid a duplicate.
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
