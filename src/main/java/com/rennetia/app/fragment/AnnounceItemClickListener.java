/*
 * Opens the goods details screen for a tapped announce row, passing that row's period number and
 * item id as extras read from the fragment's announce list.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;

import com.rennetia.app.GoodsDetailsActivity;
import com.rennetia.app.adapter.ItemClickListener;
import com.rennetia.app.entity.AnnounceEntity;

class AnnounceItemClickListener implements ItemClickListener {

	final FragmentAnnounce fragment;
	
	AnnounceItemClickListener(FragmentAnnounce fr) {
		fragment = fr;
	}
	
	@Override
	public void onClick(View view, int position) {
		Intent intent = new Intent(fragment.getActivity(), GoodsDetailsActivity.class);
		// Position indexes fragment.announceEntity and must be in range.
		AnnounceEntity.AnnounceItemEntity item = fragment.announceEntity.getItems().get(position);
		intent.putExtra("periodsNumber", item.getPeriodsNumber());
		// The id goes in as its string form, so the details screen gets "goods_id" as a String.
		intent.putExtra("goods_id", item.getItem().getId() + "");
		fragment.startActivity(intent);
	}
}
