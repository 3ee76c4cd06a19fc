/*
 * Base screen for the app. onCreate wraps every page in a shared header layout. A subclass's
 * setContentView(int) then inflates its page into that layout and subscribes the screen to the
 * EventBus until onDestroy. Async API tasks report back through the TaskListener methods, which
 * close the progress dialog and toast any Error result. Progress dialogs are Android managed
 * dialogs built in onCreateDialog. Bus navigation events close the screen, and finish reopens the
 * startup screen when no main activity exists.
 */
package com.rennetia.app.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.rennetia.app.MainActivity;
import com.rennetia.app.R;
import com.rennetia.app.StartUpActivity;
import com.rennetia.app.util.AppUtils;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;

public class BaseActivity extends FragmentActivity implements TaskListener {

	/**
	 * Root view inflated in onCreate; it is null before then, so the title setters and
	 * setContentView(int) must run after super.onCreate.
	 */
	protected LinearLayout contentLayout;

	/**
	 * Latest dialog built by onCreateDialog, shared by showProgressDialog and
	 * dismissProgressDialog.
	 */
	protected ProgressDialog	progressDialog;

	/**
	 * When false, onKeyDown swallows the back key so the screen stays open.
	 */
	protected boolean backEnabled = true;

	public void setTitleRes(int resId) {
		((TextView) contentLayout.findViewById(R.id.tvBaseActHeaderTitle)).setText(getResources().getString(resId));
	}

	public void setTitleText(String text) {
		((TextView) contentLayout.findViewById(R.id.tvBaseActHeaderTitle)).setText(text);
	}
	
	public void setTitleColor(int color) {
		((TextView) contentLayout.findViewById(R.id.tvBaseActHeaderTitle)).setTextColor(color);
	}

	public void setContentBackgroundColor(int color) {
		contentLayout.findViewById(R.id.flBaseActContent).setBackgroundColor(color);
	}

	public void onDialogCancelled() {

	}

	@Override
	public void onTaskCancelled(TaskType taskType) {

	}

	/**
	 * showDialog calls onCreateDialog only the first time an id is shown, and later calls reuse
	 * that dialog. The dialog is shown before its content is replaced with the custom layout, and
	 * any failure is swallowed.
	 */
	public void showProgressDialog(int id) {
		try {
			showDialog(id);
			if (progressDialog != null) {
				progressDialog.setContentView(R.layout.progress_dialog_content);
			}
		} catch (Exception e) {
		}
	}

	public void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				// cancel rather than dismiss, so the cancel listener fires and onDialogCancelled
				// runs even when code, not the user, closes the dialog.
				progressDialog.cancel();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean cached) {
		dismissProgressDialog();
		
		if(result instanceof Error){
			// Subclasses that override onTaskFinished should call super so the dialog is also
			// closed and errors still reach the toast.
			AppUtils.showToast(((Error) result).getMessage());
		}
	}

	@Override
	public void onTaskStart(TaskType taskType) {

	}

	@Override
	public void finish() {
	    // No main screen is alive, so the startup screen is opened before this one closes.
	    if(MainActivity.instance == null){
	        Intent intent = new Intent(this, StartUpActivity.class);
	        startActivity(intent);
	    }
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackClick(View view) {
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onCreate calls setContentView(View), which is not the overridden int overload, so this
		// step neither adds a page nor registers with the bus.
		contentLayout = (LinearLayout) View.inflate(this, R.layout.activity_base, null);
		ViewUtils.inject(contentLayout, this);
		setContentView(contentLayout);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Cancels any dialog still showing before the field is replaced, which also triggers its
		// onDialogCancelled.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// 1002 为不可取消的等待对话框
		if (id == 1002) {
			progressDialog.setCancelable(false);
		} else {
			progressDialog.setCancelable(true);
		}
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
		return progressDialog;
	}

	public void onEventMainThread(Event event) {
		// The five jump and join events close every screen that registered through
		// setContentView(int); other types are ignored.
		switch (event.getType()) {
			case EventType_JumpToHome:
			case EventType_JumpToAnnounce:
			case EventType_JumpToShopping:
			case EventType_JumpToMine:
			case EventType_JoinToShpping:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backEnabled) {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every screen derived from this class reports the same page name to the analytics agent.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	/**
	 * Pairs with the registration in setContentView so the bus does not keep this screen after
	 * destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		// The page is appended as the last child of contentLayout with match-parent size.
		contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// This registers on every call, so call setContentView(int) once per screen; onDestroy
		// unregisters.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}
}
