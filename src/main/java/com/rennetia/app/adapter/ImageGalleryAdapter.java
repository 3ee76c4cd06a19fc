/*
 * Feeds a Gallery with image items, reporting an endless count so the images repeat as the user
 * scrolls. Each position maps back into the list by remainder.
 */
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
import com.rennetia.app.entity.ShareOrderEntity.ShareOrderItemEntity.ImageItemEntity;

/**
 * 首页图片循环Adapter
 * 
 */
public class ImageGalleryAdapter extends BaseListAdapter<ImageItemEntity> {

	public ImageGalleryAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0, so no position is ever requested and the remainder in
		// getView never divides by zero.
		if (items == null || items.size() == 0) {
			return 0;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Positions past the end wrap by remainder; with 3 images, position 7 gives 7 % 3 = 1, the
		// second image.
		ImageItemEntity entity = getItem(position >= items.size()? position % items.size() : position);
		ImageView imageView = null;

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.adapter_image_gallery_item, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, AppUtils
							.getLargeColumnWidth(context)));
			imageView = (ImageView) convertView
					.findViewById(R.id.iv_image_gallery_item_image);
		}
		ImageLoader.getInstance().displayImage(entity.getPath(), imageView, BaseApplication.displayOptions);

		return convertView;
	}

}
