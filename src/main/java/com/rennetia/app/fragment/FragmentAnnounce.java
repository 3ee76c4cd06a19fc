/*
 * Shows announcements page by page in a pull-to-refresh list. A reload event, accepted at most
 * once per interval, resets to page 1 and calls loadAnnounces, which sends pageNo and pageSize
 * through ApiManager with this fragment as the callback. onTaskFinished parses the JSON reply into
 * an AnnounceEntity, and the refreshing and loadingMore flags decide whether the reply replaces
 * the list or is appended to it. The listener objects built in setupListView each receive this
 * fragment.
 */
package com.rennetia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.R;
import com.rennetia.app.adapter.AnnounceAdapter;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.AnnounceEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

public class FragmentAnnounce extends BaseFragment {
    @ViewInject(R.id.refreshList)
    PullToRefreshListView refreshListView;
    private AnnounceAdapter adapter;

    int refreshIntervalSec = 1;// 两次重新加载之间的最小间隔（秒）
    long lastRefreshTime;
    boolean refreshing;
    boolean loadingMore;
    private int pageSize = 20;
    int pageNo = 1;

    AnnounceEntity announceEntity;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_announce, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView();
    }

    private void setupListView() {
        // Stamped here so the interval in onEventMainThread counts from setup; a reload event
        // within the first second is ignored.
        lastRefreshTime = System.currentTimeMillis();
        adapter = new AnnounceAdapter(getActivity());
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new FragmentAnnounceRefreshListener(this));
        // Setting the listener below turns load-more on; an empty page turns it off until page 1 is
        // loaded again.
        refreshListView.setLoadMoreEnabled(false);
        refreshListView.setOnLoadMoreListener(new AnnounceLoadMoreCallback(this));
        adapter.setRefreshListener(new AnnounceTimerListener(this));
        adapter.setItemClickListener(new AnnounceItemClickListener(this));
        refreshListView.refresh();
    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result,
            boolean cached) {
        // Called before any branch so the refresh and load-more indicators stop on errors too.
        refreshListView.completeAll();
		dismissProgressDialog();
		// Failures arrive as an Error object in result, and its message is shown as a toast.
		if (result instanceof Error){
            AppUtils.showToast(((Error) result).getMessage());
        }else{
            Gson gson = new Gson();
            switch (taskType){
	            case TaskOrMethod_GetNewAnnounce:
	                AnnounceEntity data = gson.fromJson(result.toString(), AnnounceEntity.class);
	                // Only a result code of 1 counts as success; any other code shows the generic
	                // system error.
	                if (1 == data.getResult()){
	                	// If both flags are set, refreshing wins and the reply replaces the list.
	                	if (refreshing) {
	                		// Kept so later pages have a list to append to.
	                		announceEntity = data;
	                		refreshing = false;
	                		adapter.setItems(announceEntity.getItems());
	                	}else if(loadingMore){
	                		loadingMore = false;
	                		// An empty page switches load-more off; a page with items keeps it on.
	                		if ( data.getItems().size() > 0) {
		                		refreshListView.setLoadMoreEnabled(true);
		                		// Requires an earlier successful refresh, since it appends into
		                		// the list held by announceEntity.
		                		announceEntity.getItems().addAll(data.getItems());
		                		adapter.notifyDataSetChanged();
		                	}else{
		                		refreshListView.setLoadMoreEnabled(false);
		                	}
	                	}
	                }else{
	                    AppUtils.showToastById(R.string.sys_error);
	                }
	            default:
	            	break;
            }
        }
    }



    @Override
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case EventType_ReLoadData:
                // With refreshIntervalSec = 1, an event 800 ms after lastRefreshTime is skipped
                // and one 1200 ms after is accepted.
                if (System.currentTimeMillis() - lastRefreshTime > refreshIntervalSec * 1000) {
                	refreshing = true;
                	pageNo = 1;
                	// Page 1 again, so load-more is offered again.
                	refreshListView.setLoadMoreEnabled(true);
					loadAnnounces();
					lastRefreshTime = System.currentTimeMillis();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Shown again: reload from page 1 through the refresh listener.
            refreshListView.refresh();
        }
    }

    /**
     * Sends the current pageNo with a page size of 20; the reply comes back through
     * onTaskFinished.
     */
    final void loadAnnounces(){
		HashMap<String,Object> params = new HashMap<String,Object>();
	    params.put("pageNo", pageNo);
	    params.put("pageSize", pageSize);
	    ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetNewAnnounce, params, this);
	}

}
