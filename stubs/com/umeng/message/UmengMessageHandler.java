/*
 * Stand-in for Umeng push's UmengMessageHandler (not served by any registry; push is not rebuilt
 * here): the base the app's handler extends. The SDK's own default notification look is not
 * rebuilt, so getNotification answers null; the icons are the app's launcher icon.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage message) {
	}

	public Notification getNotification(Context context, UMessage message) {
		return null;
	}

	public Bitmap getLargeIcon(Context context, UMessage message) {
		return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
	}

	public int getSmallIconId(Context context, UMessage message) {
		return context.getApplicationInfo().icon;
	}
}
