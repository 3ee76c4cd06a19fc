/*
 * On the publish screen's dialog button, shows progress dialog 1001 and steps uploadIndex back by
 * one (for example from 3 to 2) before calling uploadNextPhoto again.
 */
package com.rennetia.app;

import android.content.DialogInterface;

class UploadRetryDialogListener implements DialogInterface.OnClickListener {
    final PublishShareOrderActivity activity;

    UploadRetryDialogListener(PublishShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.showProgressDialog(1001);
        this.activity.uploadIndex--;
        this.activity.uploadNextPhoto();
    }
}
