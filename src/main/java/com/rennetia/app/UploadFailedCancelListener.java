/*
 * When the publish screen's dialog button is pressed, clears uploadedImageIds and sets uploadIndex
 * back to 0, discarding the upload progress so far.
 */
package com.rennetia.app;

import android.content.DialogInterface;

class UploadFailedCancelListener implements DialogInterface.OnClickListener {
    final PublishShareOrderActivity activity;

    UploadFailedCancelListener(PublishShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.uploadedImageIds.clear();
        this.activity.uploadIndex = 0;
    }
}
