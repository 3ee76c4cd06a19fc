/*
 * Feeds the publish screen's photo grid from the shared photo-album bitmaps, adding an add-picture
 * cell until maxCount photos are held. Decoding runs on a separate thread through ImageLoadTask,
 * which posts to this adapter's handler so the grid is redrawn as each photo arrives.
 */
package com.rennetia.app;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priledor.photoalbum.PhotoAlbumConfig;
import com.util.AppUtils;

public class PhotoGridAdapter extends BaseAdapter {
    final PublishShareOrderActivity activity;
    private int selectedIndex = -1;
    /**
     * Redraws the grid when ImageLoadTask reports a decoded photo.
     */
    Handler handler = new PhotoGridHandler(this);
    private LayoutInflater inflater;
    private int screenWidth;

    public PhotoGridAdapter(PublishShareOrderActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        // Screen width in pixels, read once here and used to size every cell.
        this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        // At the limit every cell is a photo. For example, with maxCount 9 and 9 bitmaps there are
        // 9 cells, while 4 bitmaps give 5 cells.
        if (PhotoAlbumConfig.bitmaps.size() == PhotoAlbumConfig.maxCount)
            return PhotoAlbumConfig.bitmaps.size();
        // one extra cell for the "add picture" button
        return PhotoAlbumConfig.bitmaps.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Clicks are resolved by position against the shared bitmap list, so no item object is
        // returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.showshareorder_info_la_li, parent, false);
            // Four square cells share the width minus 50dp. For example, a 1080 px screen at 3x
            // density gives (1080 - 150) / 4 = 232 px.
            int cellSize = (this.screenWidth - AppUtils.dipToPx(this.activity, 50.0F)) / 4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            holder = new PhotoViewHolder(this);
            holder.imageView = ((ImageView) convertView.findViewById(R.id.iv_photopicklist_item));
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        if (PhotoAlbumConfig.bitmaps.size() == PhotoAlbumConfig.maxCount) {
            holder.imageView.setImageBitmap(PhotoAlbumConfig.bitmaps.get(position));
            return convertView;
        }
        // The cell just past the last photo is the add-picture button. Its bitmap is cleared
        // because a recycled view may still be showing a photo.
        if (position == PhotoAlbumConfig.bitmaps.size()) {
            holder.imageView.setImageBitmap(null);
            holder.imageView.setBackgroundResource(R.drawable.icon_addpic_unfocused);
            return convertView;
        }
        holder.imageView.setImageBitmap(PhotoAlbumConfig.bitmaps.get(position));
        return convertView;
    }

    /**
     * Starts a new decoding thread on each call, which picks up from the shared loadedCount.
     */
    public void loadImages() {
        new Thread(new ImageLoadTask(this)).start();
    }

    public void refresh() {
        loadImages();
    }
}
