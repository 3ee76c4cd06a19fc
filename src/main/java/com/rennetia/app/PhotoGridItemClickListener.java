/*
 * Handles a tap on the publish screen's photo grid. A photo cell opens a preview window with every
 * photo flagged as not deleted, the add-picture cell opens the photo picker, and the keyboard is
 * hidden afterward in every case.
 */
package com.rennetia.app;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priledor.photoalbum.PhotoAlbumConfig;
import com.priledor.photoview.PhotoPreview;
import com.util.AppUtils;

import java.util.HashMap;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    final PublishShareOrderActivity activity;

    PhotoGridItemClickListener(PublishShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"UseSparseArrays"})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // maxCount is recomputed from maxIndex on each tap, before any comparison; for example, a
        // maxIndex of 8 gives 9.
        PhotoAlbumConfig.maxCount = PhotoAlbumConfig.maxIndex + 1;
        int i = 0;
        // When the grid is full there is no add-picture cell, so every position is a photo.
        if (PhotoAlbumConfig.bitmaps.size() == PhotoAlbumConfig.maxCount) {
            HashMap<Integer, Boolean> deleteFlags = new HashMap<Integer, Boolean>();
            for (i = 0; i < PhotoAlbumConfig.bitmaps.size(); i++)
                deleteFlags.put(i, false);
            PhotoPreview previewWindow = new PhotoPreview(this.activity, position);
            previewWindow.setDeleteFlags(deleteFlags);
            previewWindow.show(view);
        } else if (position != PhotoAlbumConfig.bitmaps.size()) {
            HashMap<Integer, Boolean> deleteFlags = new HashMap<Integer, Boolean>();
            while (i < PhotoAlbumConfig.bitmaps.size()) {
                deleteFlags.put(i, false);
                i++;
            }
            PhotoPreview previewWindow = new PhotoPreview(this.activity, position);
            previewWindow.setDeleteFlags(deleteFlags);
            previewWindow.show(view);
        } else if (position == PhotoAlbumConfig.maxCount) {
            Toast.makeText(this.activity, String.format(this.activity.getResources().getString(
                    R.string.album_max_count_tip), PhotoAlbumConfig.maxCount + ""), Toast.LENGTH_SHORT).show();
        } else {
            // The add-picture cell opens the picker through the activity.
            this.activity.showPhotoPicker();
        }
        AppUtils.hideKeyboard(this.activity);
    }
}
