/*
 * Fills each grid cell from item_module_grid with a module's name and its image, which ImageLoader
 * loads into the new or recycled view.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.HomeEntity.ModuleEntity;

public class ModuleGridAdapter extends BaseListAdapter<ModuleEntity> {

	public ModuleGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModuleEntity entity = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_module_grid,
					null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(entity.getName());
		
		
		// Uses the same app-wide display options as the other adapters.
		ImageLoader.getInstance().displayImage(entity.getImage(), img,
				BaseApplication.displayOptions);
		return convertView;
	}
}
