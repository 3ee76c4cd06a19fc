/*
 * Opens the target of a tapped home banner through ApiManager, mapping the adapter position back
 * onto the banner list.
 */
package com.rennetia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.rennetia.net.ApiManager;

class HomeBannerClickListener implements AdapterView.OnItemClickListener {

	final FragmentHome fragment;
	
	HomeBannerClickListener(FragmentHome fr) {
		fragment = fr;
	}
	
	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
		int bannerIndex = position;
		// Positions past the end are wrapped with modulo: with 3 banners, position 7 gives 7 % 3 =
		// 1.
		if (position >= fragment.homeEntity.getBanner().size()) {
			bannerIndex = position % fragment.homeEntity.getBanner().size();
		}
		ApiManager.getInstance().openTarget(fragment.getActivity(), fragment.homeEntity.getBanner().get(bannerIndex), false);
	}
}
