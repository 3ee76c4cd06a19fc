/*
 * Shows a list of notices, reminders or about entries, chosen by the integer "type" intent extra.
 * onCreate reads the type and sets the title, then loadNotices attaches the adapter and starts an
 * asynchronous API request with this activity as the callback. onTaskFinished later parses the
 * JSON reply and gives its items to the adapter, which already exists because loadNotices creates
 * it before sending the request.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.adapter.NotificationAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.NotificationEntity;
import com.rennetia.app.util.AppUtils;

/**
 * 公告、提醒、关于
 * 
 */
@ContentView(R.layout.notification_about_activity_main)
public class NotificationAboutActivity extends BaseActivity   {

	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView listView;
	private NotificationAdapter adapter;

	/**
	 * Defaults to 1, so a missing extra shows notices; 2 means reminders, and any other value
	 * means about.
	 */
	int noticeType = 1;


	private void loadNotices() {
		adapter = new NotificationAdapter(this);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationAboutOpenListener(this));
		listView.setOnItemClickListener(new NotificationAboutDetailsClickListener(this));
		
		// The dialog stays up until onTaskFinished dismisses it, whether the request succeeded or
		// failed.
		showProgressDialog(100);
		ApiManager.getInstance().execute( TaskType.TaskOrMethod_GetAboutNotice,
				ApiManager.getInstance().buildTypeMap(noticeType), this);
		
	}


	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean succeed) {
		 dismissProgressDialog();
		// An Error result is shown as a toast and leaves the list as it was.
		if (result instanceof Error ) {	
			AppUtils.showToast(((Error) result).getMessage());
		} else {
			switch (taskType) {
			case TaskOrMethod_GetAboutNotice:
				// The result's string form must be JSON that matches NotificationEntity, or Gson
				// throws here.
				entity = new Gson().fromJson(result.toString(), NotificationEntity.class);
				adapter.setItems(entity.getItems());
				break;
			default:
				break;
			}
		}
	}
	
	 NotificationEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setContentBackgroundColor(this.getResources().getColor(
				R.color.notif_background));
		setTitleColor( Color.WHITE);
		// 通过Intent设置noticeType值
		try {
			noticeType = this.getIntent().getIntExtra(
					"type", 1); 
		
		} catch (Exception e) {
			AppUtils.showToastById(R.string.str_appintion_Parameters_are_wrong);
			this.finish();
		}

		if (noticeType == 1) {
			this.setTitleRes(R.string.notice);
		} else if (noticeType == 2) {
			this.setTitleRes(R.string.notify);
		} else {
			this.setTitleRes(R.string.about);
		}

		loadNotices();
	}


	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
	}

}
