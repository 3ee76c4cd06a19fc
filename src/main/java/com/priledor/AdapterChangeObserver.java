/*
 * Watches the list's adapter so that each data change gives the list a chance to add its load-more
 * footer.
 */
package com.priledor;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {
	final PullToRefreshListView listView;

	AdapterChangeObserver(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		listView.ensureFooter();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
	}
}
