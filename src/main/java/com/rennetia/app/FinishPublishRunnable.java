package com.rennetia.app;

class FinishPublishRunnable implements Runnable {
    final PublishShareOrderActivity activity;

    FinishPublishRunnable(PublishShareOrderActivity paramPublishShareOrderActivity) {
        this.activity = paramPublishShareOrderActivity;
    }

    @Override
    public void run() {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
