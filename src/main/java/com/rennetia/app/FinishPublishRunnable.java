/*
 * Sets the publish screen's result to OK and closes it; as a Runnable, it can be posted to run
 * later.
 */
package com.rennetia.app;

import android.app.Activity;

class FinishPublishRunnable implements Runnable {
    final PublishShareOrderActivity activity;

    FinishPublishRunnable(PublishShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
