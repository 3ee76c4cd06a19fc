/*
 * Builds how push messages look: builder_id 1 gets a custom layout, any other id gets the default
 * notification, and custom messages are ignored.
 */
package com.rennetia.app.base;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.rennetia.app.R;

class NotificationMessageHandler extends UmengMessageHandler {

	final BaseApplication application;

	NotificationMessageHandler(BaseApplication application) {
		this.application = application;
	}

	/**
	 * Empty, so custom messages have no effect here.
	 */
	@Override
	public void dealWithCustomMessage(Context context, UMessage message) {

	}

	@Override
	public Notification getNotification(Context context, UMessage msg) {
		// Example: a message with builder_id 1 shows its title, text and both icons in
		// notifaction_layout, while id 0 or 2 falls through to super.
		switch (msg.builder_id) {
			case 1:

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notifaction_layout);
				
				myNotificationView.setTextViewText(R.id.tvNotificationTitle, msg.title);
				
				myNotificationView.setTextViewText(R.id.tvNotificationText, msg.text);
				
				myNotificationView.setImageViewBitmap(R.id.ivNotificationIcon, getLargeIcon(context, msg));
				myNotificationView.setImageViewResource(R.id.ivNotificationSmallIcon, getSmallIconId(context, msg));
			
				builder.setContent(myNotificationView);
				builder.setSmallIcon(getSmallIconId(context, msg));
				// The standard fields are still set, with auto-cancel so a tap removes the
				// notification.
				builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
				Notification mNotification = builder.getNotification();
				// 确保通知使用自定义视图
				mNotification.contentView = myNotificationView;
				return mNotification;
			default:
				return super.getNotification(context, msg);
		}
	}
}
