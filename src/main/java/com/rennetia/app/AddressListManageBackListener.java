package com.rennetia.app;

import android.view.View;

/**
 * The back button saves the address; leaving the screen is up to saveAddress.
 */
class AddressListManageBackListener implements View.OnClickListener {
	final AddressListManageActivity activity;
	
	AddressListManageBackListener(AddressListManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.saveAddress();
	}
}
