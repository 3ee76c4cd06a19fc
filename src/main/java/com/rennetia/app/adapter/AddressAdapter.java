/*
 * Binds address entries into rows inflated from adapter_address_list_item, reusing a passed-in row
 * when there is one. Each bind fills the name, phone and address text. It shows the
 * default-address layout only when the entry's mark is 1.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetia.app.R;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.AddressEntity.AddressItemEntity;

/**
 * 地址查询Adapter
 * 
 */
public class AddressAdapter extends BaseListAdapter<AddressItemEntity> {


	public AddressAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AddressItemEntity entity = getItem(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_address_list_item,
					null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.tv_address_item_name);
		name.setText(entity.getName());
		
		TextView phone = (TextView) convertView.findViewById(R.id.tv_address_item_phone);
		phone.setText(entity.getPhone());
		
		TextView address = (TextView) convertView.findViewById(R.id.tv_address_item_address);
		address.setText(entity.getAddress());
		
		// Both branches set the visibility, so a recycled row that showed the default badge is
		// hidden again for an entry whose mark is 0 or any other value.
		if(entity.getMark() == 1){
			convertView.findViewById(R.id.layout_default_address).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.layout_default_address).setVisibility(View.GONE);
		}

		return convertView;
	}
}
