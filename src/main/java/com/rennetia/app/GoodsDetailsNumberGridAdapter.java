/*
 * Feeds the number grid straight from the activity's numbers array, so the count and the cells
 * follow whichever array the activity holds when the grid asks.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid adapter showing the activity's numbers as centered dark-grey text cells. Recycled views
 * are reused.
 */
class GoodsDetailsNumberGridAdapter extends BaseAdapter {
	final GoodsDetailsNumberActivity activity;
	
	GoodsDetailsNumberGridAdapter(GoodsDetailsNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// Reads the array on each call, so the grid sees a replaced array the next time it asks
		// for the count.
		return this.activity.numbers.length;
	}

	@Override
	public Object getItem(int position) {
		return this.activity.numbers[position];
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they do not stay tied to a number when the data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(this.activity, R.layout.view_number_item, null);
		}

		TextView tv = (TextView)convertView.findViewById(R.id.view_number_grid_item);
		// Any element type works, because the cell shows the element's toString().
		tv.setText(this.getItem(position).toString());

		// Gravity and colour are set on every bind, so recycled cells always look the same.
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.rgb(55, 55, 55));

		return convertView;
	}
}
