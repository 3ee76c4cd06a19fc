/*
 * Opens the number detail screen for a tapped record, forwarding the list's title, issue and goods
 * id plus the record's own number and id.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsDetailsNumberListItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsDetailsNumberListActivity activity;
	
	GoodsDetailsNumberListItemClickListener(GoodsDetailsNumberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.activity, GoodsDetailsNumberActivity.class);
		
		intent.putExtra("title", this.activity.title);
		intent.putExtra("issue", this.activity.issue);
		intent.putExtra("goodsid", this.activity.goodsId);

		// List positions are one ahead of the item list, so position 1 reads item 0; count carries
		// the record's number as a string.
		intent.putExtra("count",
				String.valueOf(this.activity.numberEntity
						.getItems().get(position - 1).getNumber()));

		intent.putExtra("id",
				this.activity.numberEntity.getItems().get(position - 1)
						.getId());

		this.activity.startActivity(intent);
	}
}
