/*
 * Opens the personal center of the user tied to the current goods detail, passing that user's id,
 * nickname and image.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;

class GoodsDetailsUserClickListener implements View.OnClickListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsUserClickListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, PersonalCenterActivity.class);

		// All three values come from mDetail's app user, so mDetail must already be loaded; the
		// numeric id is sent as a string.
		intent.putExtra("user_id", String.valueOf(this.activity.mDetail.getItems()
				.getAppUser().getId()));

		intent.putExtra("user_nickname", this.activity.mDetail.getItems().getAppUser()
				.getNickName());

		intent.putExtra("user_image", this.activity.mDetail.getItems().getAppUser()
				.getImage());

		this.activity.startActivity(intent);
	}
}
