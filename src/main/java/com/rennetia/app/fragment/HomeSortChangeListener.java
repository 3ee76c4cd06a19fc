/*
 * Maps the selected sort tab to the fragment's sort key and restarts the goods list from page 1
 * with that key.
 */
package com.rennetia.app.fragment;

import com.util.TabSelectCallback;

class HomeSortChangeListener implements TabSelectCallback {

	final FragmentHome fragment;

	HomeSortChangeListener(FragmentHome fr) {
		fragment = fr;
	}

	@Override
	public void onTabSelected(int value) {
		switch (value) {
			case 0:
				fragment.sortType = "hot";
				break;
			case 1:
				fragment.sortType = "new";
				break;

			case 2:
				fragment.sortType = "schedules";
				break;
			case 3:
				// Tab 3 sorts by number, its direction taken from the tab bar's current order; any
				// other value keeps the old sort key but still reloads.
				if (fragment.tabBar.isDescending()) {
					fragment.sortType = "numberDesc";
				} else {
					fragment.sortType = "numberAsc";
				}
				break;
			default:
				break;
		}
		fragment.refreshing = true;
		fragment.pageNo = 1;
		// A new sort starts from page 1, so load-more is offered again.
		fragment.refreshListView.setLoadMoreEnabled(true);
		fragment.requestGoodsPeriods();
	}
}
