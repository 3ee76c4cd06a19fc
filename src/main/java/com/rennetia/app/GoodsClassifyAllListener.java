/*
 * Opens the prefecture screen in its all-classifications mode when the all button is tapped.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;

class GoodsClassifyAllListener implements View.OnClickListener {
	final GoodsClassifyActivity activity;
	
	GoodsClassifyAllListener(GoodsClassifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, PrefectureActivity.class);
		// The title comes from a string resource, and native_code "all" is the same marker the
		// item click listener sends for row 0.
		intent.putExtra("title", this.activity.getString(R.string.all_classify));
		intent.putExtra("native_code", "all");

		this.activity.startActivity(intent);
	}
}
