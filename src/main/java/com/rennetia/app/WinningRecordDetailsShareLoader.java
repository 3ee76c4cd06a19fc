/*
 * Loads the share order for this winning record on pull-to-refresh, keyed by its issue number and
 * goods id, with the activity receiving the reply.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;

import java.util.HashMap;

class WinningRecordDetailsShareLoader implements OnRefreshListener {
	final WinningRecordDetailsActivity activity;

	WinningRecordDetailsShareLoader(WinningRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("periodsNumber", this.activity.winningRecord.getPeriodsNumber());
		// The goods id is sent as a string.
		params.put("id", String.valueOf(this.activity.winningRecord.getItem().getId()));

		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetDetailsShareOrder, params,
				this.activity);
	}
}
