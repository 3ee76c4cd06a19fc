/*
 * Opens the target of a tapped home module through ApiManager, using the position directly as an
 * index into the module list, with no wrapping.
 */
package com.rennetia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.rennetia.net.ApiManager;

class HomeModuleClickListener implements AdapterView.OnItemClickListener {

	final FragmentHome fragment;

	HomeModuleClickListener(FragmentHome fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
		ApiManager.getInstance().openTarget(fragment.getActivity(), fragment.homeEntity.getModule().get(position), false);
	}
}
