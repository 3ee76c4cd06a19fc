/*
 * Updates the send-code button on each countdown tick. While seconds remain, it shows them in the
 * countdown text; at zero or below, it shows the send-again text and enables the button again.
 */
package com.rennetia.app;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final PersonalInfoSetActivity activity;

    CountdownHandler(PersonalInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.countdownSeconds > 0) {
            this.activity.submitButton.setText(this.activity.getString(R.string.countdown_time, this.activity.countdownSeconds));
            return;
        }
        this.activity.submitButton.setText(R.string.send_again);
        this.activity.submitButton.setEnabled(true);
    }
}
