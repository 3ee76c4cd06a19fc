/*
 * Receives messages from the image-loading thread. For the what value 1, it tells the publish
 * screen's photo adapter to redraw the grid; other values are ignored.
 */
package com.rennetia.app;

import android.os.Handler;
import android.os.Message;

class PhotoGridHandler extends Handler {
    final PhotoGridAdapter adapter;

    PhotoGridHandler(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.adapter.activity.photoAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
