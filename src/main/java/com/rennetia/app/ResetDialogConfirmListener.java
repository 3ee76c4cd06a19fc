package com.rennetia.app;

import android.content.DialogInterface;

class ResetDialogConfirmListener implements DialogInterface.OnClickListener {
    final PublishShareOrderActivity activity;

    ResetDialogConfirmListener(PublishShareOrderActivity paramPublishShareOrderActivity) {
        this.activity = paramPublishShareOrderActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.uploadedImageIds.clear();
        this.activity.uploadIndex = 0;
    }
}
