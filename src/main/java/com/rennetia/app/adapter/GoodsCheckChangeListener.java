package com.rennetia.app.adapter;

import android.widget.CompoundButton;

import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;

/**
 * Saves a row's checkbox state on its entity, then tells the adapter's listener through
 * onItemChanged.
 */
class GoodsCheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener{
	final HomeGoodsSelectAdapter adapter;
	private final HomeGoodsItemEntity entity;
	
	GoodsCheckChangeListener(HomeGoodsSelectAdapter adapter, HomeGoodsItemEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		entity.setSelect(isChecked);
		if (adapter.clickListener != null)
			adapter.clickListener.onItemChanged();
	}
}
