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
    Handler handler = new PhotoGridHandler(this);
    private LayoutInflater inflater;
    private int screenWidth;

    public PhotoGridAdapter(PublishShareOrderActivity paramPublishShareOrderActivity, Context paramContext) {
        this.activity = paramPublishShareOrderActivity;
        this.inflater = LayoutInflater.from(paramContext);
        this.screenWidth = paramPublishShareOrderActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        if (PhotoAlbumConfig.bitmaps.size() == PhotoAlbumConfig.maxCount)
            return PhotoAlbumConfig.bitmaps.size();
        // one extra cell for the "add picture" button
        return PhotoAlbumConfig.bitmaps.size() + 1;
    }

    @Override
    public Object getItem(int paramInt) {
        return null;
    }

    @Override
    public long getItemId(int paramInt) {
        return 0L;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        PhotoViewHolder localPhotoViewHolder;
        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.showshareorder_info_la_li, paramViewGroup, false);
            int i = (this.screenWidth - AppUtils.dipToPx(this.activity, 50.0F)) / 4;
            paramView.setLayoutParams(new AbsListView.LayoutParams(i, i));
            localPhotoViewHolder = new PhotoViewHolder(this);
            localPhotoViewHolder.imageView = ((ImageView) paramView.findViewById(R.id.iv_photopicklist_item));
            paramView.setTag(localPhotoViewHolder);
        } else {
            localPhotoViewHolder = (PhotoViewHolder) paramView.getTag();
        }
        if (PhotoAlbumConfig.bitmaps.size() == PhotoAlbumConfig.maxCount) {
            localPhotoViewHolder.imageView.setImageBitmap(PhotoAlbumConfig.bitmaps.get(paramInt));
            return paramView;
        }
        if (paramInt == PhotoAlbumConfig.bitmaps.size()) {
            localPhotoViewHolder.imageView.setImageBitmap(null);
            localPhotoViewHolder.imageView.setBackgroundResource(R.drawable.icon_addpic_unfocused);
            return paramView;
        }
        localPhotoViewHolder.imageView.setImageBitmap(PhotoAlbumConfig.bitmaps.get(paramInt));
        return paramView;
    }

    public void loadImages() {
        new Thread(new ImageLoadTask(this)).start();
    }

    public void refresh() {
        loadImages();
    }
}
