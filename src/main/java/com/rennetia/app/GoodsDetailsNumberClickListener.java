/*
 * Turns a tap on the eighth number cell into a request to open the screen that lists every number
 * of this issue.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsDetailsNumberClickListener implements AdapterView.OnItemClickListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsNumberClickListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only index 7 reacts, and only when more than seven numbers exist: with 10 numbers,
		// tapping index 7 opens the full list; with exactly 7, no index 7 exists.
		if (this.activity.mNumbers.length > 7 && position == 7) {
			Intent intent = new Intent(this.activity, GoodsDetailsNumberActivity.class);

    		intent.putExtra("title", this.activity.mDetail.getItems().getItem().getName());
    		intent.putExtra("issue", this.activity.mPeriodsNumber);
    		intent.putExtra("goodsid", this.activity.mGoodsId);
    		// The total is sent as a string, like the other extras.
    		intent.putExtra("count", String.valueOf(this.activity.mDetail.getTotal()));

    		this.activity.startActivity(intent);
		}
	}
}
