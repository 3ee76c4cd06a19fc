/*
 * Keeps the balance checkbox opposite to the WeChat choice; together with the balance listener
 * this bounces at most once, because setChecked notifies only on an actual change.
 */
package com.rennetia.app;

import android.widget.CompoundButton;

/**
 * 余额的开关事件
 */

class PaymentWeChatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentOrderActivity activity;

    PaymentWeChatCheckedListener(PaymentOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.balanceCheckBox.setChecked(!isChecked);
    }
}
