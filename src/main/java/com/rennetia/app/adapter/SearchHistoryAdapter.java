/*
 * Lists search history keywords, one per row, in the platform's simple_list_item_1 layout, reusing
 * a passed-in row.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.SearchHistoryEntity.HistoryEntity;
import com.rennetia.app.util.AppUtils;

import java.util.List;

/**
 * 搜索历史
 * 
 */
public class SearchHistoryAdapter extends BaseListAdapter<HistoryEntity> {

	public SearchHistoryAdapter(Context context, List<HistoryEntity> arrayList) {
		super(context, arrayList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		
		// The cast works because the root of simple_list_item_1 is a TextView, so the row itself
		// holds the keyword.
		TextView textView = (TextView) convertView;
		textView.setText(getItem(position).getKeyword());
		textView.setTextColor(Color.rgb(140, 140, 140));
		// The 40dp row height and the text style are set on every bind, so recycled rows look the
		// same.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(40));
		convertView.setLayoutParams(params);
		// The float overload of setTextSize reads 16 as scaled pixels.
		textView.setTextSize(16);
		
		return convertView;
	}
}
