/*
 * Sets every cart item's selection to the select-all checkbox's new state, then refreshes the
 * fragment's view and redraws the list.
 */
package com.rennetia.app.fragment;

import android.widget.CompoundButton;

import com.rennetia.app.MainActivity;
import com.rennetia.app.entity.HomeGoodsEntity;

class ShoppingSelectAllListener implements CompoundButton.OnCheckedChangeListener {

	final FragmentShopping fragment;

	ShoppingSelectAllListener(FragmentShopping fr) {
		fragment = fr;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean check) {
		for (HomeGoodsEntity.HomeGoodsItemEntity item : MainActivity.shoppingList) {
			item.setSelect(check);
		}
		fragment.refreshView();
		fragment.homeGoodsAdapter.notifyDataSetChanged();
	}
}
