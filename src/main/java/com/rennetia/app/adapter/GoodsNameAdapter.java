/*
 * Lists goods by name with the current number beside each, in rows inflated from
 * adapter_goodsname_list_item and reused when passed in.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetia.app.R;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;

/**
 * 商品名称adapter
 * 
 */
public class GoodsNameAdapter extends BaseListAdapter<HomeGoodsItemEntity> {

	public GoodsNameAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeGoodsItemEntity entity = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.adapter_goodsname_list_item, null);
		}
		TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		TextView tv_num = (TextView)convertView.findViewById(R.id.tv_num);
		
		tv_name.setText(entity.getGoods().getName());
		// The count goes through String.valueOf so setText gets text rather than an int, which
		// TextView would treat as a string resource id.
		tv_num.setText(String.valueOf(entity.getCurrentNumber()));
		// Color, single-line mode and end ellipsis are reapplied on every bind, so a long name is
		// cut with a trailing ellipsis in reused rows as well.
		tv_name.setTextColor(Color.rgb(102, 102, 102));
		tv_name.setSingleLine();
		tv_name.setEllipsize(TextUtils.TruncateAt.END);
		return convertView;
	}

}
