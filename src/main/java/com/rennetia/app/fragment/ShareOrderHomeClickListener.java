/*
 * Click handler that posts a jump-to-home event on the default EventBus; subscribers to that event
 * switch to the home page.
 */
package com.rennetia.app.fragment;

import android.view.View;

import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

/**
 * 跳转首页
 */
class ShareOrderHomeClickListener implements View.OnClickListener {

	ShareOrderHomeClickListener(FragmentShareOrder owner) {
		this.owner = owner;
	}
	final FragmentShareOrder owner;

	@Override
	public void onClick(View v) {
		EventBus.getDefault().post(new Event(EventType.EventType_JumpToHome));
	}
}
