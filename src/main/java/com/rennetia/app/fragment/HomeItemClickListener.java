/*
 * Opens goods details for a tapped home goods row, reading the period number and goods id at that
 * position in the fragment's goods list.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;

import com.rennetia.app.GoodsDetailsActivity;
import com.rennetia.app.adapter.ItemClickListener;

class HomeItemClickListener implements ItemClickListener {

	final FragmentHome fragment;

	HomeItemClickListener(FragmentHome fr) {
		fragment = fr;
	}

	@Override
	public void onClick(View view, int position) {
		Intent intent = new Intent(fragment.getActivity(), GoodsDetailsActivity.class);
		intent.putExtra("periodsNumber", fragment.goodsEntity.getItems().get(position).getPeriodsNumber());
		// The goods id is passed as a String under the same key the other details launches use.
		intent.putExtra("goods_id", fragment.goodsEntity.getItems().get(position).getGoods().getId() + "");
		fragment.startActivity(intent);
	}
}
