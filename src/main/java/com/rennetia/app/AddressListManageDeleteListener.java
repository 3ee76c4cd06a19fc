/*
 * Sends a delete-address request on click, passing the activity's own params map unchanged and the
 * activity itself as the callback that receives the result.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;

class AddressListManageDeleteListener implements View.OnClickListener {
	final AddressListManageActivity activity;
	
	AddressListManageDeleteListener(AddressListManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_DeleteUserAddress, this.activity.params,
				this.activity);
	}
}
