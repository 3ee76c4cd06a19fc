/*
 * Posts a JumpToHome event on the default EventBus when tapped; the subscriber that handles the
 * event does the navigation, not this listener.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

class GoodsDetailsHomeListener implements View.OnClickListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsHomeListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Event event = new Event(EventType.EventType_JumpToHome);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
