/*
 * Opens the address list screen when its button is tapped; the tapped view is ignored, and the
 * owning activity is both the intent's context and its starter.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;

class AddressListChoiceAddListener implements View.OnClickListener {
	final AddressListChoiceActivity activity;
	
	AddressListChoiceAddListener(AddressListChoiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View b) {
		Intent intent = new Intent(this.activity, AddressListActivity.class);
		this.activity.startActivity(intent);
	}
}
