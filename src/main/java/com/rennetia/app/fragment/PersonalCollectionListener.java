/*
 * Handles taps on the personal center's record list. A row tap builds a new shopping item from the
 * record, with its own goods entity, and posts two events on the default EventBus: one to jump to
 * the shopping screen, then one to join that item to it. The info button opens the number list
 * screen for the record, passing its name, period, goods id, participation count and the
 * fragment's user id. Winner taps do nothing.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;

import com.rennetia.app.GoodsDetailsNumberListActivity;
import com.rennetia.app.adapter.RecordItemListener;
import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.CollectionRecordEntity;
import com.rennetia.app.entity.HomeGoodsEntity;

import de.greenrobot.event.EventBus;

class PersonalCollectionListener implements RecordItemListener {

	final FragmentPersonalCenter fragment;

	PersonalCollectionListener(FragmentPersonalCenter fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(View view, int position) {
		// build a shopping item from the record and add it to the cart
		CollectionRecordEntity.RecordItemEntity item = fragment.collectionRecord.getItems().get(position);
		HomeGoodsEntity.HomeGoodsItemEntity goodsItem = new HomeGoodsEntity.HomeGoodsItemEntity();
		goodsItem.setCreateDate(item.getCreateDate());
		goodsItem.setNumber(item.getNumber());

		// The starting count is one multiple, or 10 when the multiple is 1 or less: a multiple of
		// 5 gives 5, a multiple of 1 gives 10.
		if (item.getMultiple() > 1) {
			goodsItem.setCurrentNumber(item.getMultiple());
		} else {
			goodsItem.setCurrentNumber(10);
		}

		goodsItem.setSchedule(item.getSchedule());
		goodsItem.setSurplusNumber(item.getSurplusNumber());
		goodsItem.setMultiple(item.getMultiple());

		CartGoodsEntity goods = new CartGoodsEntity();
		goods.setId(item.getGoodsId());
		goods.setImage(item.getImage());
		goods.setName(item.getName());

		goodsItem.setGoods(goods);
		goodsItem.setPeriodsNumber(item.getPeriodsNumber());

		// The jump event is posted first, then the join event carrying the new item.
		EventBus.getDefault().post(new Event(EventType.EventType_JumpToShopping));
		EventBus.getDefault().post(new Event(EventType.EventType_JoinToShpping, goodsItem));
	}

	@Override
	public void onWinnerClick(int position) {
	}

	@Override
	public void onInfoClick(int position) {
		Intent intent = new Intent(fragment.getActivity(), GoodsDetailsNumberListActivity.class);
		intent.putExtra("title", fragment.collectionRecord.getItems().get(position).getName());
		intent.putExtra("issue", fragment.collectionRecord.getItems().get(position).getPeriodsNumber());
		// The goods id and the count are sent as Strings, while the issue keeps the period
		// number's own type.
		intent.putExtra("goodsid", fragment.collectionRecord.getItems().get(position).getGoodsId() + "");
		intent.putExtra("count", String.valueOf(fragment.collectionRecord.getItems().get(position).getParticipation()));
		intent.putExtra("userid", fragment.userId);
		fragment.startActivity(intent);
	}
}
