/*
 * Advances the announce fragment to its next page and reloads it, setting its loading-more flag
 * before the request starts.
 */
package com.rennetia.app.fragment;

import com.priledor.OnLoadMoreListener;

class AnnounceLoadMoreCallback implements OnLoadMoreListener {

	final FragmentAnnounce fragment;
	
	AnnounceLoadMoreCallback(FragmentAnnounce fr) {
		fragment = fr;
	}
	
	@Override
	public void onLoadMore() {
		fragment.loadingMore = true;
		++fragment.pageNo;
		fragment.loadAnnounces();
	}
}
