package com.rennetia.app;

import android.app.Activity;

class FinishPublishRunnable implements Runnable {
    final PublishShareOrderActivity activity;

    FinishPublishRunnable(PublishShareOrderActivity paramPublishShareOrderActivity) {
        this.activity = paramPublishShareOrderActivity;
    }

    @Override
    public void run() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
