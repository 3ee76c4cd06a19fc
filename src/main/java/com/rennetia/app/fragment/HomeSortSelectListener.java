package com.rennetia.app.fragment;

import com.util.TabClickListener;

/**
 * Flips the number sort order when tab 3 is tapped twice in a row.
 */
class HomeSortSelectListener implements TabClickListener {

	final FragmentHome fragment;

	HomeSortSelectListener(FragmentHome fr) {
		fragment = fr;
	}

	@Override
	public void onTabClick(int value) {
		// tapping the number tab again flips its sort order
		if (fragment.lastTab == value && value == 3) {
			fragment.refreshing = true;
			fragment.pageNo = 1;
			// A new sort starts from page 1, so load-more is offered again.
			fragment.refreshListView.setLoadMoreEnabled(true);
			fragment.tabBar.toggleOrder();
			if (fragment.tabBar.isDescending()) {
				fragment.sortType = "numberDesc";
			} else {
				fragment.sortType = "numberAsc";
			}
			fragment.requestGoodsPeriods();
		}
		// Updated on every call so the next tap can detect a repeat.
		fragment.lastTab = value;
	}
}
