package com.rennetia.app;

import android.content.DialogInterface;

class UploadRetryDialogListener implements DialogInterface.OnClickListener {
    final PublishShareOrderActivity activity;

    UploadRetryDialogListener(PublishShareOrderActivity paramPublishShareOrderActivity) {
        this.activity = paramPublishShareOrderActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.showProgressDialog(1001);
        this.activity.uploadIndex--;
        this.activity.uploadNextPhoto();
    }
}
