/*
 * Keeps the WeChat radio button in the opposite state to the balance checkbox.
 */
package com.rennetia.app;

import android.widget.CompoundButton;

/**
 * 选中使用余额复选框的事件
 */

class PaymentBalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentOrderActivity activity;

    PaymentBalanceCheckedListener(PaymentOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking balance unchecks WeChat and unchecking balance rechecks it, so one payment
        // choice stays selected.
        if (isChecked) {
            activity.weChatRadioButton.setChecked(false);
        } else {
            activity.weChatRadioButton.setChecked(true);
        }
    }
}
