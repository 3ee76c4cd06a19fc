package com.rennetia.app;

import android.content.Intent;
import android.view.View;

/**
 * 跳过开屏页跳转主页面事件
 *
 */
class StartUpSkipClickListener implements View.OnClickListener{
    final StartUpActivity activity;
    
    /**
     * this.activity = StartUpActivity.this
     * @param activity StartUpActivity.this
     */
    StartUpSkipClickListener(StartUpActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Marks the page as left so the jump timer does not start MainActivity a second time; if
        // the timer has already started it, the tap does nothing.
        synchronized (activity) {
            if (activity.leaving) {
                return;
            }
            activity.leaving = true;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
