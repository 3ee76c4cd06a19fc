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

    PhotoGridItemClickListener(PublishShareOrderActivity paramPublishShareOrderActivity) {
        this.activity = paramPublishShareOrderActivity;
    }

    @Override
    @SuppressLint({"UseSparseArrays"})
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        PhotoAlbumConfig.maxCount = PhotoAlbumConfig.maxIndex + 1;
        int i = 0;
        if (PhotoAlbumConfig.bitmaps.size() == PhotoAlbumConfig.maxCount) {
            HashMap<Integer, Boolean> localHashMap = new HashMap<Integer, Boolean>();
            for (i = 0; i < PhotoAlbumConfig.bitmaps.size(); i++)
                localHashMap.put(i, false);
            PhotoPreview previewWindow = new PhotoPreview(this.activity, paramInt);
            previewWindow.setDeleteFlags(localHashMap);
            previewWindow.show(paramView);
        } else if (paramInt != PhotoAlbumConfig.bitmaps.size()) {
            HashMap<Integer, Boolean> localHashMap = new HashMap<Integer, Boolean>();
            while (i < PhotoAlbumConfig.bitmaps.size()) {
                localHashMap.put(i, false);
                i++;
            }
            PhotoPreview previewWindow = new PhotoPreview(this.activity, paramInt);
            previewWindow.setDeleteFlags(localHashMap);
            previewWindow.show(paramView);
        } else if (paramInt == PhotoAlbumConfig.maxCount) {
            Toast.makeText(this.activity, String.format(this.activity.getResources().getString(
                    R.string.album_max_count_tip), PhotoAlbumConfig.maxCount + ""), Toast.LENGTH_SHORT).show();
        } else {
            this.activity.showPhotoPicker();
        }
        AppUtils.hideKeyboard(this.activity);
    }
}
