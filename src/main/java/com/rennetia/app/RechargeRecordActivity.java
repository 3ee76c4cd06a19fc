/*
 * Lists the user's recharge records in a pull-to-refresh list, 20 records a page. requestRecords
 * sends pageNo and pageSize. onTaskFinished handles the response according to the isRefreshing and
 * isLoadingMore flags. A refresh replaces the adapter's items and keeps the entity for its total.
 * A load-more appends the new page and switches load-more off once a page comes back empty or the
 * total is reached.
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
import com.rennetia.app.adapter.RechargeRecordAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.RechargeRecordEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

/**
 * 充值记录
 * @category  Activity
 */
@ContentView(R.layout.recharge_record_activity)
public class RechargeRecordActivity extends BaseActivity {

	@ViewInject(R.id.recharge_list)
	private PullToRefreshListView listView;
	
	private RechargeRecordAdapter rechargeAdapter;
	
	/**
	 * One flag should be set before requestRecords; a response that arrives with neither set is
	 * parsed and dropped.
	 */
	boolean isRefreshing,isLoadingMore;
	
	/**
	 * Kept from the last refresh, and its total limits load-more.
	 */
	private RechargeRecordEntity rechargeRecord;
	
	private int pageSize = 20;
	/**
	 * Sent as given by requestRecords and never changed in this class.
	 */
	int pageNo = 1;
	/**
	 * 初始化列表
	 */
	private void initList() {
		rechargeAdapter = new RechargeRecordAdapter(this);
		listView.setAdapter(rechargeAdapter);

		listView.setOnRefreshListener(new RechargeRefreshListener(this));
		// Setting the listener below turns load-more on; an empty page turns it off until the next refresh.
		listView.setLoadMoreEnabled(false);
		listView.setOnLoadMoreListener(new RechargeLoadMoreListener(this));

		// Starts the first load by triggering a refresh on the list.
		listView.refresh();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		this.setTitleRes(R.string.recharge_record);
		this.setContentBackgroundColor(this.getResources().getColor(R.color.color_eeeff3));
		this.setTitleColor(Color.WHITE);

		initList();

	}

	final void requestRecords(){
		HashMap<String, Object> params = new HashMap<String,Object>();
		params.put("pageNo",pageNo);
		params.put("pageSize", pageSize);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetRechargeRecord, params,this);
	}
	@Override
	public void onTaskFinished(TaskType taskType, Object result,boolean success) {
		// Stops the list's spinners and the progress dialog before the result is checked, so an
		// error stops them too.
		listView.completeAll();
		dismissProgressDialog();
		if(result instanceof Error){
			AppUtils.showToast(((Error)result).getMessage());
		}else{
			Gson gson = new Gson();
			switch (taskType) {
			case TaskOrMethod_GetRechargeRecord:
				RechargeRecordEntity entity = gson.fromJson(result.toString(), RechargeRecordEntity.class);
				if (isRefreshing) {
					isRefreshing = false;
					// A null entity leaves the items already shown in place.
					if(entity !=null){
						rechargeRecord = entity;
						rechargeAdapter.setItems(rechargeRecord.getItems());
					}
					
				} else if (isLoadingMore) {
					isLoadingMore = false;
					if (entity.getItems() ==null || entity.getItems().size() < 1) {
						listView.setLoadMoreEnabled(false);
					}else{
						// Compares the count with the new page included against the total from
						// the last refresh, so loading stops once all records are shown.
						if(rechargeAdapter.getItems().size() + entity.getItems().size() == rechargeRecord.getTotal()){
							listView.setLoadMoreEnabled(false);
						}else{
							listView.setLoadMoreEnabled(true);
						}
						// Added only after the end check, which compares the count with this page
						// included.
						rechargeAdapter.addItems(entity.getItems());
					}
					
				}
				
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
	}

}
