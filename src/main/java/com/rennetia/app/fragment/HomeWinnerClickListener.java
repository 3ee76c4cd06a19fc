/*
 * Opens goods details for a tapped winner entry, wrapping the position onto the winner list and
 * passing that entry's period number and item id.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;

class HomeWinnerClickListener implements AdapterView.OnItemClickListener {

	final FragmentHome fragment;

	HomeWinnerClickListener(FragmentHome fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
		// Positions at or past the list size are wrapped into it, as the adapter does.
		if (position >= fragment.homeEntity.getWinners().size()) {
			position = position % fragment.homeEntity.getWinners().size();
		}
		Intent intent = new Intent(fragment.getActivity(), GoodsDetailsActivity.class);
		intent.putExtra("periodsNumber", fragment.homeEntity.getWinners().get(position).getPeriodsNumber());
		// The id is put as getId() returns it, not turned into a String, so this extra's type
		// follows that getter.
		intent.putExtra("goods_id", fragment.homeEntity.getWinners().get(position).getItem().getId());
		fragment.startActivity(intent);
	}
}
