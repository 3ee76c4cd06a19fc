package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Maps a tapped list row to a classification and opens the prefecture screen with that
 * classification's title and code.
 */
class GoodsClassifyItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsClassifyActivity activity;
	
	GoodsClassifyItemClickListener(GoodsClassifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.activity, PrefectureActivity.class);
		
		// Row 0 stands for all classifications; every other row is offset by one into
		// classifyEntity's items, so row 3 reads item 2.
		if (position < 1) {
			intent.putExtra("title", this.activity.getString(R.string.all_classify));
			intent.putExtra("native_code", "all");
		}
		else {
			intent.putExtra("title", this.activity.classifyEntity.getItems().get(position - 1).getName());

			// The numeric id is sent as a string, matching the string "all" used for row 0.
			intent.putExtra("native_code",
					String.valueOf(this.activity.classifyEntity.getItems().get(position - 1).getId()));
		}

		this.activity.startActivity(intent);
	}
}
