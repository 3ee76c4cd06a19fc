/*
 * Opens the goods details screen for a tapped row, passing its period number and goods id.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;

class ShareOrderItemClickListener implements AdapterView.OnItemClickListener {

	ShareOrderItemClickListener(FragmentShareOrder owner) {
		this.owner = owner;
	}
	final FragmentShareOrder owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.getActivity(), GoodsDetailsActivity.class);
		// The position indexes goodsEntity's items directly, with no header offset, and the goods
		// id is passed as a string.
		intent.putExtra("periodsNumber", owner.goodsEntity.getItems().get(position).getPeriodsNumber());
		intent.putExtra("goods_id", owner.goodsEntity.getItems().get(position).getGoods().getId()+"");
		owner.startActivity(intent);
	}
}
