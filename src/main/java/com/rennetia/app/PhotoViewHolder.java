/*
 * Caches a photo-grid cell's image view in the cell's tag, so recycled cells skip the lookup.
 */
package com.rennetia.app;

import android.widget.ImageView;

public class PhotoViewHolder {
    final PhotoGridAdapter adapter;
    public ImageView imageView;

    public PhotoViewHolder(PhotoGridAdapter paramPhotoGridAdapter) {
        this.adapter = paramPhotoGridAdapter;
    }
}
