/*
 * Posts a pre-join-to-shopping event on the default EventBus carrying the tapped home goods item,
 * after adjusting that item's current count.
 */
package com.rennetia.app.fragment;

import android.view.View;

import com.rennetia.app.adapter.OnItemClickListener;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

class HomePreJoinListener implements OnItemClickListener {

	final FragmentHome fragment;

	HomePreJoinListener(FragmentHome fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Goods sold in multiples start at one multiple: a multiple of 5 sets the count to 5,
		// while a multiple of 1 or less leaves the count as it is.
		if (fragment.goodsEntity.getItems().get(position).getMultiple() > 1) {
			fragment.goodsEntity.getItems().get(position).setCurrentNumber(fragment.goodsEntity.getItems().get(position).getMultiple());
		}
		EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, fragment.goodsEntity.getItems().get(position)));
	}
}
