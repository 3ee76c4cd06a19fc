/*
 * Binds one goods item per list row from item_goods. Each row gets its cover image through
 * ImageLoader, its name, the schedule as the progress bar value, and a restriction tag shown only
 * when confine is positive. A recycled convertView is reused, but its child views are looked up
 * again on every call.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.view.CustomTextView;

public class GoodsItemAdapter extends BaseListAdapter<HomeGoodsItemEntity> {

	public GoodsItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeGoodsItemEntity entity = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_goods, null);
		}
		TextView tvConstrained = (TextView) convertView.findViewById(R.id.tvConstrained);
		ImageView imgImage = (ImageView) convertView.findViewById(R.id.imgImage);
		CustomTextView tvName = (CustomTextView) convertView.findViewById(R.id.tvName);
		ProgressBar pbGoods = (ProgressBar) convertView.findViewById(R.id.pbGoods);
		
		ImageLoader.getInstance().displayImage(entity.getGoods().getImage(), imgImage,
				BaseApplication.displayOptions);
		// Both branches are needed because a recycled row may still show the previous item's tag.
		if (entity.getConfine()>0) {
			tvConstrained.setVisibility(View.VISIBLE);
		} else {
			tvConstrained.setVisibility(View.GONE);
		}
		tvName.setText(entity.getGoods().getName());
		pbGoods.setProgress(entity.getSchedule());
		return convertView;
	}

}
