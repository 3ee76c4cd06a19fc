/*
 * Keeps the home page-guide indicator in step with the banner by marking the banner index that
 * matches the selected adapter position.
 */
package com.rennetia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

class HomeBannerSelectListener implements AdapterView.OnItemSelectedListener {

	final FragmentHome fragment;
	
	HomeBannerSelectListener(FragmentHome fr) {
		fragment = fr;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
		// Nothing is marked while the home entity or its banner list is still null.
		if (fragment.homeEntity != null && fragment.homeEntity.getBanner() != null) {
			// the banner repeats its items, so wrap the position
			int bannerIndex = position;
			if (position >= fragment.homeEntity.getBanner().size()) {
				bannerIndex = position % fragment.homeEntity.getBanner().size();
			}
			// With 4 banners, position 9 marks indicator 9 % 4 = 1.
			fragment.pageGuide.setSelect(bannerIndex);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
