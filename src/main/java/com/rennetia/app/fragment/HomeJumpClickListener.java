/*
 * Posts a jump-to-home event on the default EventBus when clicked, leaving the switch to whatever
 * subscriber is registered there; the stored fragment reference is never read.
 */
package com.rennetia.app.fragment;

import android.view.View;

import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

class HomeJumpClickListener implements View.OnClickListener{
	final FragmentRefreshListView refreshListView;
	HomeJumpClickListener(FragmentRefreshListView refreshListView){
		this.refreshListView = refreshListView;
	}
	
	@Override
	public void onClick(View v) {
		EventBus.getDefault().post(new Event(EventType.EventType_JumpToHome));
	}
}
