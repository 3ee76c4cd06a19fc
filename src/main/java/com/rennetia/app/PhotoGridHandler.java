package com.rennetia.app;

import android.os.Handler;
import android.os.Message;

class PhotoGridHandler extends Handler {
    final PhotoGridAdapter adapter;

    PhotoGridHandler(PhotoGridAdapter paramPhotoGridAdapter) {
        this.adapter = paramPhotoGridAdapter;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                this.adapter.activity.photoAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.handleMessage(paramMessage);
    }
}
