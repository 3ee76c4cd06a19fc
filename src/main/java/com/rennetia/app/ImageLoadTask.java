package com.rennetia.app;

import android.graphics.Bitmap;
import android.os.Message;

import com.priledor.photoalbum.PhotoAlbumConfig;
import com.priledor.photoalbum.PhotoAlbumManager;

class ImageLoadTask implements Runnable {
    final PhotoGridAdapter adapter;

    ImageLoadTask(PhotoGridAdapter paramPhotoGridAdapter) {
        this.adapter = paramPhotoGridAdapter;
    }

    @Override
    public void run() {
        // decode every path that has not been turned into a bitmap yet
        while (PhotoAlbumConfig.loadedCount != PhotoAlbumConfig.paths.size())
            try {
                String str1 = PhotoAlbumConfig.paths.get(PhotoAlbumConfig.loadedCount);
                Bitmap localBitmap = PhotoAlbumConfig.decodeBitmap(str1, str1.equalsIgnoreCase(this.adapter.activity.cameraImagePath));
                PhotoAlbumConfig.bitmaps.add(localBitmap);
                PhotoAlbumManager.saveBitmap(localBitmap, "" + str1.substring(1 + str1.lastIndexOf("/"), str1.lastIndexOf(".")));
                PhotoAlbumConfig.loadedCount = 1 + PhotoAlbumConfig.loadedCount;
                Message localMessage1 = new Message();
                localMessage1.what = 1;
                this.adapter.handler.sendMessage(localMessage1);
            } catch (Exception localException) {
                localException.printStackTrace();
                // a path that fails is passed over, so the loop goes on to the next one
                PhotoAlbumConfig.loadedCount = 1 + PhotoAlbumConfig.loadedCount;
            }
        Message localMessage2 = new Message();
        localMessage2.what = 1;
        this.adapter.handler.sendMessage(localMessage2);
    }
}
