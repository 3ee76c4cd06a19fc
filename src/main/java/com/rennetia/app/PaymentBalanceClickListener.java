/*
 * Toggles the balance checkbox only when the balance plus the points can cover the order total;
 * otherwise it shows a toast.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.app.util.AppUtils;

/**
 * Description: 余额点击事件
 */
class PaymentBalanceClickListener implements View.OnClickListener {
    final PaymentOrderActivity activity;
    private final String amount;

    PaymentBalanceClickListener(PaymentOrderActivity activity, String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onClick(View view) {
        // Example: amount "20", integralPoints 500 and totalCount 30 give 30 > 20 + 5, so the
        // toast shows and the box stays unchanged.
        if (activity.totalCount > Double.parseDouble(amount) + activity.integralPoints / 100) {
            AppUtils.showToastById(R.string.cannot_use_balance_and_point);
        } else {
            activity.balanceCheckBox.setChecked(!activity.balanceCheckBox.isChecked());
        }
    }
}
