/*
 * Sends delivery status 4 for the current goods once the user confirms, reaching the activity
 * through its owning click listener.
 */
package com.rennetia.app;

import android.content.DialogInterface;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;

import java.util.HashMap;

class WinningRecordDeliverConfirmListener implements android.content.DialogInterface.OnClickListener {
	final WinningRecordDeliverClickListener owner;
	
	WinningRecordDeliverConfirmListener(WinningRecordDeliverClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status", "4");
		params.put("id", this.owner.activity.goodsStatus.getId());

		// The progress dialog is shown before the request starts, and the activity is the callback
		// for the reply.
		this.owner.activity.showProgressDialog(100);

		ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveDeliverGoods, params,
				this.owner.activity);
	}
}
