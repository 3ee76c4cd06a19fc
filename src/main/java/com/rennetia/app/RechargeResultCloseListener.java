/*
 * Close button on the recharge result screen: a tap finishes the activity and goes back to the
 * screen below it in the back stack.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 充币结果页关闭按钮
 */
class RechargeResultCloseListener implements View.OnClickListener{
    final UserRechargeResultActivity activity;
    
    /**
     * this.activity = UserRechargeResultActivity.this
     * @param activity UserRechargeResultActivity.this
     */
    RechargeResultCloseListener(UserRechargeResultActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
