/*
 * Closes the host activity of the given FragmentRefreshListView when the attached view is clicked,
 * changing no other state.
 */
package com.rennetia.app.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	final FragmentRefreshListView refreshListView;
	FinishClickListener(FragmentRefreshListView refreshListView){
		this.refreshListView = refreshListView;
	}
	
	@Override
	public void onClick(View v) {
		this.refreshListView.getActivity().finish();
		
	}
}
