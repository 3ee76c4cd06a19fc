/*
 * Toggles the points checkbox on click, and refuses with a minimum-use toast when fewer than 100
 * points are held.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.app.util.AppUtils;

class PaymentPointsClickListener implements View.OnClickListener {
    final PaymentOrderActivity activity;

    PaymentPointsClickListener(PaymentOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 99 points is rejected; exactly 100 is accepted.
        if (activity.integralPoints < 100) {
            AppUtils.showToastById(R.string.hint_payment_minimum_use);
        } else {
            activity.pointCheckBox.setChecked(!activity.pointCheckBox.isChecked());
        }
    }
}
