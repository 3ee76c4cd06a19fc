/*
 * Click listener that does nothing; setting it makes a view clickable without any action
 * following.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 空点击事件
 */
class UserFeedBackNoOpClickListener implements View.OnClickListener{
    final UserFeedBackActivity activity;
    
    /**
     * this.activity = UserFeedBackActivity.this
     * @param activity UserFeedBackActivity.this
     */
    UserFeedBackNoOpClickListener(UserFeedBackActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // do nothing
    }
}
