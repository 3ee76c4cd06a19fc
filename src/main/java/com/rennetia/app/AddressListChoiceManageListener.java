/*
 * Opens the address management screen on click, using the owning activity both as the intent
 * context and to start it; the intent carries no extras.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;

class AddressListChoiceManageListener implements View.OnClickListener {
	final AddressListChoiceActivity activity;
	
	AddressListChoiceManageListener(AddressListChoiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View b) {
		Intent intent = new Intent(this.activity, AddressListManageActivity.class);
		this.activity.startActivity(intent);
	}
}
