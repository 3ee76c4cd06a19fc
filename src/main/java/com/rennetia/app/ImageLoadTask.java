/*
 * Decodes the shared photo-album paths into bitmaps on a background thread, starting from
 * loadedCount. Each bitmap is added to the shared bitmap list and saved under its file name, and
 * then the adapter's handler is told to redraw the grid.
 */
package com.rennetia.app;

import android.graphics.Bitmap;
import android.os.Message;

import com.priledor.photoalbum.PhotoAlbumConfig;
import com.priledor.photoalbum.PhotoAlbumManager;

class ImageLoadTask implements Runnable {
    final PhotoGridAdapter adapter;

    ImageLoadTask(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // decode every path that has not been turned into a bitmap yet
        while (PhotoAlbumConfig.loadedCount != PhotoAlbumConfig.paths.size())
            try {
                String path = PhotoAlbumConfig.paths.get(PhotoAlbumConfig.loadedCount);
                // The flag marks the photo just taken with the camera, matched against
                // cameraImagePath ignoring case.
                Bitmap bitmap = PhotoAlbumConfig.decodeBitmap(path, path.equalsIgnoreCase(this.adapter.activity.cameraImagePath));
                PhotoAlbumConfig.bitmaps.add(bitmap);
                // The save name is the file name without directory or extension; for example,
                // /a/b/img01.jpg is saved as img01.
                PhotoAlbumManager.saveBitmap(bitmap, path.substring(1 + path.lastIndexOf("/"), path.lastIndexOf(".")));
                PhotoAlbumConfig.loadedCount = 1 + PhotoAlbumConfig.loadedCount;
                Message message = new Message();
                message.what = 1;
                this.adapter.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                // a path that fails is passed over, so the loop goes on to the next one
                PhotoAlbumConfig.loadedCount = 1 + PhotoAlbumConfig.loadedCount;
            }
        // A final redraw message is sent even when no path needed decoding.
        Message doneMessage = new Message();
        doneMessage.what = 1;
        this.adapter.handler.sendMessage(doneMessage);
    }
}
