/*
 * Stand-in for Umeng push's UmengNotificationClickHandler (not served by any registry; push is
 * not rebuilt here): the base the app's click handler extends. Its own actions do nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void openActivity(Context context, UMessage message) {
	}

	/**
	 * Opens nothing here, while Umeng opens the message's url.
	 */
	public void openUrl(Context context, UMessage message) {
	}
}
