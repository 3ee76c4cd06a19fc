/*
 * Binds notifications into rows from adapter_notification_list_item, reused when passed in. Each
 * row shows the title and the update date as year-month-day.
 */
package com.rennetia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetia.app.R;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.NotificationEntity.NotificationItemEntity;

import java.text.SimpleDateFormat;

/**
 * 通知Adapter
 * 
 */
public class NotificationAdapter extends BaseListAdapter<NotificationItemEntity> {

	public NotificationAdapter(Context context) {
		super(context);
	}

	/**
	 * Lint flags a SimpleDateFormat built without an explicit Locale; this suppresses that warning
	 * for the formatter below, which uses the default locale.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NotificationItemEntity entity = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_notification_list_item, null);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_notification_item_title);
		titleView.setText(entity.getTitle());
		
		TextView timeView = (TextView) convertView.findViewById(R.id.tv_notification_item_time);
		// A new formatter is built on every bind; the pattern gives a dashed year, month and day,
		// with month and day zero-padded.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		timeView.setText(String.valueOf(sdf.format(entity.getUpdateDate())));

		return convertView;
	}

}
