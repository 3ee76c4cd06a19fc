/*
 * Opens goods details for a tapped row of the shopping fragment's goods list, passing that row's
 * period number and goods id.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;

class ShoppingItemClickListener implements AdapterView.OnItemClickListener {

	final FragmentShopping fragment;

	ShoppingItemClickListener(FragmentShopping fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
		Intent intent = new Intent(fragment.getActivity(), GoodsDetailsActivity.class);
		intent.putExtra("periodsNumber", fragment.homeGoods.getItems().get(position).getPeriodsNumber());
		// The position indexes fragment.homeGoods with no shift, and the goods id goes in as a
		// String.
		intent.putExtra("goods_id", fragment.homeGoods.getItems().get(position).getGoods().getId() + "");
		fragment.startActivity(intent);
	}
}
