/*
 * Posts a JumpToHome event on the default EventBus when tapped; the subscriber that handles the
 * event does the navigation, not this listener.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

class WinningRecordHomeClickListener implements View.OnClickListener {
	final WinningRecordActivity activity;

	WinningRecordHomeClickListener(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		de.greenrobot.event.EventBus.getDefault().post(new Event(EventType.EventType_JumpToHome));
	}
}
