package com.rennetia.app;

import com.util.TabSelectCallback;

/**
 * Tab index maps to a fragment: 0 all, 1 ongoing, 2 announced. Other indexes are ignored.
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
				this.activity.switchFragment(this.activity.ongoingFragment);
				break;
			case 2:
				this.activity.switchFragment(this.activity.announcedFragment);
				break;
		}
	}
}
