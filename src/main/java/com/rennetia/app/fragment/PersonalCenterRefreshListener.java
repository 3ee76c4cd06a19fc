/*
 * Reloads the personal-center fragment from the first page by setting refreshing, resetting pageNo
 * to 1, and calling loadData.
 */
package com.rennetia.app.fragment;

import com.priledor.OnRefreshListener;

/**刷新数据*/
class PersonalCenterRefreshListener implements OnRefreshListener{
	final FragmentPersonalCenter personalCenter;
	PersonalCenterRefreshListener(FragmentPersonalCenter personalCenter){
		this.personalCenter = personalCenter;
	}
	@Override
	public void onRefresh() {
		this.personalCenter.refreshing = true;
		// The reset to 1 drops whatever page count earlier load-more calls built up.
		this.personalCenter.pageNo = 1;
		this.personalCenter.loadData();
	}
}
