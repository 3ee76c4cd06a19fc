/*
 * Routes the three click callbacks of a collection-record row to actions on the owning
 * FragmentRefreshListView, finding the row by position in its collectionRecord items. A winner
 * click opens PersonalCenterActivity for that row's user. An info click opens
 * GoodsDetailsNumberListActivity with the row's name, periods number, goods id and participation
 * count. A plain item click passes the row to postJoinToShopping and then finishes the host
 * activity. The fragment's collectionRecord must already hold items when any click arrives.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;

import com.rennetia.app.GoodsDetailsNumberListActivity;
import com.rennetia.app.PersonalCenterActivity;
import com.rennetia.app.adapter.RecordItemListener;

class CollectionRecordActionListener implements RecordItemListener{
	final FragmentRefreshListView refreshListView;
	CollectionRecordActionListener(FragmentRefreshListView refreshListView){
		this.refreshListView = refreshListView;
	}
	
	@Override
	public void onWinnerClick(int pos) {
		Intent intent = new Intent(this.refreshListView.getActivity(), PersonalCenterActivity.class);
		// Appending "" makes the user id extra a String rather than a number, so the receiver must
		// read it as a string.
		intent.putExtra("user_id", this.refreshListView.collectionRecord.getItems().get(pos).getUserId()+"");
		intent.putExtra("user_nickname", this.refreshListView.collectionRecord.getItems().get(pos).getNickName());
		intent.putExtra("user_image", this.refreshListView.collectionRecord.getItems().get(pos).getId());
		this.refreshListView.startActivity(intent);
		
	}
	
	@Override
	public void onItemClick(View v, int pos) {
		// Here pos indexes the items directly, unlike the list item-click listener, which
		// subtracts one.
		this.refreshListView.postJoinToShopping(this.refreshListView.collectionRecord.getItems().get(pos));
		this.refreshListView.getActivity().finish();
	}
	
	@Override
	public void onInfoClick(int pos) {
		Intent intent = new Intent(this.refreshListView.getActivity(), GoodsDetailsNumberListActivity.class);
		intent.putExtra("title", this.refreshListView.collectionRecord.getItems().get(pos).getName());
		intent.putExtra("issue", this.refreshListView.collectionRecord.getItems().get(pos).getPeriodsNumber());
		// Goods id and participation are likewise sent as strings, while the periods number above
		// keeps its own type.
		intent.putExtra("goodsid", this.refreshListView.collectionRecord.getItems().get(pos).getGoodsId()+"");
		intent.putExtra("count", this.refreshListView.collectionRecord.getItems().get(pos).getParticipation()+"");
		this.refreshListView.startActivity(intent);
	}

}
