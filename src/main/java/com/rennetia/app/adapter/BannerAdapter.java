package com.rennetia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.AppUtils;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.HomeEntity;

/**
 * Feeds a looping Gallery by reporting a huge count and wrapping positions onto the real items.
 */
public class BannerAdapter extends BaseListAdapter<HomeEntity.BannerEntity> {
    public BannerAdapter(Context context) {
        super(context);
    }

    // effectively endless so the banner can loop
    @Override
    public int getCount() {
        // Returns 0 when empty so the modulo in getView never divides by zero.
        if (items == null || items.size() == 0)
            return 0;
        else
            return Integer.MAX_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Wraps the position onto the real list, e.g. with 3 banners, position 7 shows item 7 % 3
        // = 1.
        HomeEntity.BannerEntity entity = getItem(position >= items.size() ? position % items.size() : position);

        // imgBanner is looked up for a new and a recycled convertView alike, so the loader always
        // gets the image view of the view returned.
        ImageView imgBanner = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_banner, null);
            // Gallery.LayoutParams are required for children of a Gallery. The height comes from
            // AppUtils.getSmallColumnWidth.
            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppUtils.getSmallColumnWidth(context)));
        }
        imgBanner = (ImageView) convertView.findViewById(R.id.imgBanner);


        ImageLoader.getInstance().displayImage(entity.getImage(), imgBanner, BaseApplication.displayOptions);
        return convertView;
    }

}
