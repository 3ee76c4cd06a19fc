package com.rennetia.app;

import android.view.View;

/**
 * The save button saves the address; leaving the screen is up to saveAddress.
 */
class AddressListManageSaveListener implements View.OnClickListener {
	final AddressListManageActivity activity;
	
	AddressListManageSaveListener(AddressListManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Any checks and leaving the screen are left to saveAddress.
		this.activity.saveAddress();
	}
}
