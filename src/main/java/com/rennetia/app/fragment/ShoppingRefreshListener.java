/*
 * On pull-to-refresh, reloads the cart through ApiManager when logged in; otherwise it only marks
 * the list's refresh as complete.
 */
package com.rennetia.app.fragment;

import com.priledor.OnRefreshListener;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;

class ShoppingRefreshListener implements OnRefreshListener {

	final FragmentShopping fragment;

	ShoppingRefreshListener(FragmentShopping fr) {
		fragment = fr;
	}

	@Override
	public void onRefresh() {
		if (ApiManager.getInstance().isLoggedIn()) {
			ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetListShopping, null, fragment);
		} else {
			fragment.shoppingList.onRefreshComplete();
		}
	}
}
