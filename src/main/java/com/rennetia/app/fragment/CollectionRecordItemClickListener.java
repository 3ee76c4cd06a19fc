/*
 * Opens GoodsDetailsActivity for the tapped collection-record row, passing its periods number and
 * its goods id as a string.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;

class CollectionRecordItemClickListener implements AdapterView.OnItemClickListener{
	final FragmentRefreshListView refreshListView;
	CollectionRecordItemClickListener(FragmentRefreshListView refreshListView){
		this.refreshListView = refreshListView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		Intent intent = new Intent(this.refreshListView.getActivity(), GoodsDetailsActivity.class);
		// The list position runs one ahead of the item index, so tapping position 3 reads item 2,
		// and position 0 would give index -1.
		intent.putExtra("periodsNumber",this.refreshListView.collectionRecord.getItems().get(pos-1).getPeriodsNumber() );
		intent.putExtra("goods_id", this.refreshListView.collectionRecord.getItems().get(pos-1).getGoodsId()+"");
		this.refreshListView.startActivity(intent);
	}
}
