/*
 * Cancel listener for a publish-screen dialog; its onCancel is empty, so cancelling runs no code
 * of its own.
 */
package com.rennetia.app;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PublishShareOrderActivity activity;

    DialogCancelListener(PublishShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
