package com.rennetia.app;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PublishShareOrderActivity activity;

    DialogCancelListener(PublishShareOrderActivity paramPublishShareOrderActivity) {
        this.activity = paramPublishShareOrderActivity;
    }

    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
    }
}
