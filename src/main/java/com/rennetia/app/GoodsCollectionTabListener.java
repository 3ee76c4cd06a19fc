package com.rennetia.app;

import com.util.TabSelectCallback;

/**
 * Tab index maps to a fragment: 0 all, 1 part one, 2 part two. Other indexes are ignored.
 */
class GoodsCollectionTabListener implements TabSelectCallback {
	final GoodsCollectionRecordActivity activity;
	
	GoodsCollectionTabListener(GoodsCollectionRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index) {
		switch (index) {
			case 0:
				this.activity.switchFragment(this.activity.allFragment);
				break;
			case 1:
				this.activity.switchFragment(this.activity.partOneFragment);
				break;
			case 2:
				this.activity.switchFragment(this.activity.partTwoFragment);
				break;
		}
	}
}
