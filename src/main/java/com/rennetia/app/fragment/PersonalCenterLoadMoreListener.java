/*
 * Asks the personal-center fragment for the next page by setting loadingMore, adding one to
 * pageNo, and then calling loadData.
 */
package com.rennetia.app.fragment;

import com.priledor.OnLoadMoreListener;

/**加载更多*/
class PersonalCenterLoadMoreListener implements OnLoadMoreListener{
	final FragmentPersonalCenter personalCenter;
	PersonalCenterLoadMoreListener(FragmentPersonalCenter personalCenter){
		this.personalCenter = personalCenter;
	}
	@Override
	public void onLoadMore() {
		this.personalCenter.loadingMore = true;
		// A page number of 1 becomes 2, so pages count up from the 1 set by a refresh.
		this.personalCenter.pageNo += 1;
		this.personalCenter.loadData();	
	}
}
