/*
 * Applies deletions made in the photo preview to the shared photo-album lists. On message 3 it
 * reads a map from photo index to a deleted flag and rebuilds the bitmap, path and id lists,
 * keeping only the unflagged entries. It then either empties everything or swaps in the kept
 * lists, sets loadedCount and asks the adapter to refresh. Bitmaps, paths and ids are parallel
 * lists, so here the three are filtered together to stay aligned by index.
 */
package com.rennetia.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.priledor.photoalbum.PhotoAlbumConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PhotoPreviewDeleteHandler extends Handler {
    final PublishShareOrderActivity activity;

    PhotoPreviewDeleteHandler(PublishShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        // Every message must carry an Object[] or null in obj, because this cast happens before
        // what is checked.
        Object[] args = (Object[]) paramMessage.obj;
        switch (paramMessage.what) {
            default:
                return;
            case 3:
                try {
                    if ((args != null) && (args[0] != null) && ((args[0] instanceof HashMap))) {
                        // maps each photo index to true when it was removed
                        HashMap deleteMap = (HashMap) args[0];
                        if ((deleteMap != null) && (deleteMap.size() != 0)) {
                            int keptCount = 0;
                            int deletedCount = 0;
                            List<Bitmap> newBitmaps = new ArrayList<>();
                            List<String> newPaths = new ArrayList<>();
                            ArrayList<String> newIds = new ArrayList<>();
                            for (int i = 0; i < PhotoAlbumConfig.bitmaps.size(); i++) {
                                // The map needs a Boolean for each current index. For example,
                                // flags {0:false, 1:true, 2:false} over three photos keep 0 and 2,
                                // giving a keptCount of 2 and a deletedCount of 1.
                                if (!(Boolean) deleteMap.get(i)) {
                                    keptCount++;
                                    newBitmaps.add(PhotoAlbumConfig.bitmaps.get(i));
                                    newPaths.add(PhotoAlbumConfig.paths.get(i));
                                    newIds.add(PhotoAlbumConfig.ids.get(i));
                                } else {
                                    deletedCount++;
                                }
                            }
                            // When everything is deleted, the lists are replaced and loadedCount
                            // is reset to 0. The refresh then restarts loading, which finds no
                            // paths and just redraws the empty grid.
                            if (deletedCount == PhotoAlbumConfig.bitmaps.size()) {
                                if (PhotoAlbumConfig.paths.size() != 0) {
                                    PhotoAlbumConfig.paths.clear();
                                    PhotoAlbumConfig.paths = new ArrayList<>();
                                }
                                if (PhotoAlbumConfig.bitmaps.size() != 0) {
                                    PhotoAlbumConfig.bitmaps.clear();
                                    PhotoAlbumConfig.bitmaps = new ArrayList<>();
                                }
                                if (PhotoAlbumConfig.ids.size() != 0) {
                                    PhotoAlbumConfig.ids.clear();
                                    PhotoAlbumConfig.ids = new ArrayList<>();
                                }
                                PhotoAlbumConfig.loadedCount = 0;
                                this.activity.photoAdapter.refresh();
                                return;
                            }
                            // With nothing deleted, the lists are left alone. Otherwise
                            // loadedCount is set to the kept count, so the reload thread finds
                            // every path already decoded and only redraws.
                            if (keptCount != PhotoAlbumConfig.bitmaps.size()) {
                                PhotoAlbumConfig.bitmaps = newBitmaps;
                                PhotoAlbumConfig.paths = newPaths;
                                PhotoAlbumConfig.ids = newIds;
                                PhotoAlbumConfig.loadedCount = PhotoAlbumConfig.bitmaps.size();
                                this.activity.photoAdapter.refresh();
                            }
                        }
                    }
                    return;
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
        }
    }
}
