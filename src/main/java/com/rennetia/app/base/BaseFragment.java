/*
 * Base fragment. The subclass builds its view in createView, then onCreateView injects annotated
 * fields and subscribes the fragment to the EventBus; onDestroy unsubscribes it. Task results
 * close the progress dialog and toast any Error. Analytics page tracking uses the subclass name.
 */
package com.rennetia.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.rennetia.app.util.AppUtils;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;

public abstract class BaseFragment extends Fragment implements TaskListener {

	/**
	 * Never assigned here; a subclass must set it for dismissProgressDialog to close anything.
	 */
	protected ProgressDialog progressDialog;

	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskCancelled(TaskType taskType) {

	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean cached) {
		dismissProgressDialog();

		if (result instanceof Error) {
			AppUtils.showToast(((Error) result).getMessage());
		}
	}

	@Override
	public void onTaskStart(TaskType taskType) {

	}

	public void onClick(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = createView(inflater, container, savedInstanceState);
		ViewUtils.inject(this, rootView);
		// onCreateView runs again whenever the view is recreated while the fragment lives on, so
		// registration is checked to avoid registering twice.
		if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
			de.greenrobot.event.EventBus.getDefault().register(this);
		return rootView;
	}

	/**
	 * Empty default; subclasses override it to react to bus events on the main thread.
	 */
	public void onEventMainThread(Event event) {

	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		 de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(getClass().getSimpleName());
    	MobclickAgent.onPause(getActivity());
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(getClass().getSimpleName());
    	MobclickAgent.onResume(getActivity());
    }
}
