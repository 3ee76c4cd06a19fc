/*
 * Handles taps on push notifications. URL messages open WebViewActivity with the url extra, and
 * activity opens use the default behaviour.
 */
package com.rennetia.app.base;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.rennetia.app.WebViewActivity;

class NotificationClickHandler extends UmengNotificationClickHandler {

	final BaseApplication	application;

	NotificationClickHandler(BaseApplication application) {
		this.application = application;
	}

	@Override
	public void openActivity(Context context, UMessage message) {
		super.openActivity(context, message);
	}

	@Override
	public void openUrl(Context context, UMessage message) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// Needed because the start comes from the application, not from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", message.url);
		application.startActivity(intent);
	}
}
