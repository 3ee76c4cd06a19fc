/*
 * Reloads the trading record list on pull-to-refresh, asking for one issue of one goods and
 * letting the activity handle the reply.
 */
package com.rennetia.app;

import android.text.TextUtils;

import com.priledor.OnRefreshListener;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;

import java.util.HashMap;

class GoodsDetailsNumberListLoader implements OnRefreshListener {
	final GoodsDetailsNumberListActivity activity;
	
	GoodsDetailsNumberListLoader(GoodsDetailsNumberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("periodsNumber", this.activity.issue);
		params.put("goodsId", this.activity.goodsId);

		// userId is added only when non-empty, so a null or empty id leaves that key out of the
		// request.
		if (!TextUtils.isEmpty(this.activity.userId)) {
			params.put("userId", this.activity.userId);
		}

		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetTradingRecordList, params,
				this.activity);
	}
}
