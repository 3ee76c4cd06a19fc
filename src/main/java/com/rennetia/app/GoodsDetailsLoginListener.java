/*
 * Opens the user login screen from the goods details page on click; no extras are attached to the
 * intent.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;

class GoodsDetailsLoginListener implements View.OnClickListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsLoginListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, UserLoginActivity.class);
		this.activity.startActivity(intent);
	}
}
