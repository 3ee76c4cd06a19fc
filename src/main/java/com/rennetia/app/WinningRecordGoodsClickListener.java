/*
 * Opens the goods details screen for a tapped winning record, passing its issue number and goods
 * id.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WinningRecordGoodsClickListener implements AdapterView.OnItemClickListener {
	final WinningRecordActivity activity;

	WinningRecordGoodsClickListener(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Intent intent = new Intent(this.activity, GoodsDetailsActivity.class);

		// Positions index homeData's items directly, without the one-row offset that the record
		// item listener uses; the goods id is sent as a string.
		intent.putExtra("periodsNumber",
				this.activity.homeData.getItems().get(position)
						.getPeriodsNumber());

		intent.putExtra("goods_id",
				String.valueOf(this.activity.homeData
						.getItems().get(position).getGoods().getId()));

		this.activity.startActivity(intent);
	}
}
