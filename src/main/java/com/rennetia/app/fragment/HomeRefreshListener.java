/*
 * On pull-to-refresh, marks the home fragment as refreshing, resets it to page 1 and asks
 * ApiManager for home data with the fragment as the callback.
 */
package com.rennetia.app.fragment;

import com.priledor.OnRefreshListener;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;

class HomeRefreshListener implements OnRefreshListener {

	final FragmentHome fragment;
	
	HomeRefreshListener(FragmentHome fr) {
		fragment = fr;
	}
	
	@Override
	public void onRefresh() {
		fragment.refreshing = true;
		fragment.pageNo = 1;
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetHomeData, null, fragment);
	}
}
