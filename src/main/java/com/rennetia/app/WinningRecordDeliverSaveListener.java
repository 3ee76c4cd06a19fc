/*
 * Sends the chosen address with delivery status 2 for the current goods when the dialog button is
 * pressed.
 */
package com.rennetia.app;

import android.content.DialogInterface;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;

import java.util.HashMap;

class WinningRecordDeliverSaveListener implements DialogInterface.OnClickListener {
	final WinningRecordDetailsActivity activity;

	WinningRecordDeliverSaveListener(WinningRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// address and goodsStatus must be set on the activity before this runs, since every field
		// is read from them.
		params.put("name", this.activity.address.getName());
		params.put("phone", this.activity.address.getPhone());
		params.put("address", this.activity.address.getAddress());
		params.put("status", "2");
		params.put("id", this.activity.goodsStatus.getId());

		// The progress dialog opens before the request, and the activity receives the reply.
		this.activity.showProgressDialog(100);

		ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveDeliverGoods, params,
				this.activity);
	}
}
