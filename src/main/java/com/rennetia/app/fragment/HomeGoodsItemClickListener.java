/*
 * Opens GoodsDetailsActivity for a tapped home goods row, reading its periods number and the id of
 * its nested goods object from homeGoods.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;

class HomeGoodsItemClickListener implements AdapterView.OnItemClickListener{
	final FragmentRefreshListView refreshListView;
	HomeGoodsItemClickListener(FragmentRefreshListView refreshListView){
		this.refreshListView = refreshListView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		Intent intent = new Intent(this.refreshListView.getActivity(), GoodsDetailsActivity.class);
		// Unlike the collection-record listeners, pos is used unshifted, so position 0 maps to the
		// first item.
		intent.putExtra("periodsNumber",this.refreshListView.homeGoods.getItems().get(pos).getPeriodsNumber() );
		intent.putExtra("goods_id", this.refreshListView.homeGoods.getItems().get(pos).getGoods().getId()+"");
		this.refreshListView.startActivity(intent);
	}
}
