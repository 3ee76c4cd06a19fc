/*
 * Opens the address list so the user can pick a delivery address.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;

class WinningRecordDetailsAddressListener implements View.OnClickListener {
	final WinningRecordDetailsActivity activity;

	WinningRecordDetailsAddressListener(WinningRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, AddressListActivity.class);
		// from_source "winner" tells the list who called it, and the activity's result handling
		// must match request code 101.
		intent.putExtra("from_source", "winner");
		this.activity.startActivityForResult(intent, 101);
	}
}
