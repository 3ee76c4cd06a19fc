/*
 * Shows one of three paged lists for a user, chosen by the type given to the constructor: 0 is
 * trading records with status "all", 1 is winner records and 2 is share orders. onViewCreated
 * creates only the adapter for that type, attaches the click, refresh and load-more listeners, and
 * then starts a refresh. loadData sends userId, pageNo and pageSize to ApiManager under the
 * matching task, and onTaskFinished parses the JSON reply with Gson. The refreshing and
 * loadingMore flags decide whether a reply replaces the list or is appended to it, and each reply
 * clears the flag it used.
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
import com.util.JsonUtil;
import com.rennetia.app.R;
import com.rennetia.app.adapter.CollectionRecordAdapter;
import com.rennetia.app.adapter.ShareOrderAdapter;
import com.rennetia.app.adapter.WinningRecordAdapter;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.entity.CollectionRecordEntity;
import com.rennetia.app.entity.ShareOrderEntity;
import com.rennetia.app.entity.WinningRecordEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

/**
 * 个人中心-参与记录、中奖记录，晒单列表
 * 类型有0、1、2
 */
public class FragmentPersonalCenter extends BaseFragment {

	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	
	//0：参与记录，1：中奖记录，2：晒单
	int type = 0;
	
	/**
	 * Sent as userId with every list request, whatever the type.
	 */
	String userId = "";
	
	//参与记录列表
	private CollectionRecordAdapter recordAdapter;
	//中奖记录
	private WinningRecordAdapter winningAdapter;
	//晒单列表
	private ShareOrderAdapter shareOrderAdapter;
	/**
	 * Hold the page from the latest refresh; for winner records and share orders, load-more
	 * replies append into these entities' item lists.
	 */
	CollectionRecordEntity collectionRecord;
	WinningRecordEntity winningRecord;
	ShareOrderEntity shareOrder;
	/**
	 * When true, the next reply replaces the list; it is checked before loadingMore, so it wins if
	 * both flags are set.
	 */
	boolean refreshing;
	boolean loadingMore;
	/**
	 * Sent with every request, along with pageNo, which starts at 1.
	 */
	private int pageSize = 20;
	int pageNo = 1;
	
	public FragmentPersonalCenter(int type, String userId){
		this.type = type;
		this.userId = userId;
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_refresh_listview, container, false);
		return view;
	}
	
	/**
	 * Logs the map before the type-specific keys are added, so status, goodsId and tag never
	 * appear in the log; a type outside 0 to 2 sends no request.
	 */
	public void loadData(){
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userId", userId);
		paramsMap.put("pageNo", pageNo);
		paramsMap.put("pageSize", pageSize);
		AppUtils.logDebug(JsonUtil.toJson(paramsMap));
		switch (type) {
		case 0:
			//参与记录
			paramsMap.put("status", "all");
			ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetTradingRecord,paramsMap,this);
			break;
		case 1:
			//中奖记录
			ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetWinnerRecord,paramsMap,this);
			break;
		case 2:
			//晒单列表
			paramsMap.put("goodsId", "");
			paramsMap.put("tag", "user");
			ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetShareOrderList,paramsMap,this);
			break;
		}
	}
	
	@Override
	public void onTaskFinished(TaskType task, Object data, boolean cached) {
		// Runs first, for errors as well, so the refresh and load-more indicators stop whatever
		// the reply holds.
		listView.completeAll();
		// A failure arrives as an Error object in data; only its message is shown, and both flags
		// stay as they were.
		if (data instanceof Error) {
			AppUtils.showToast(((Error) data).getMessage());
		} else {
			Gson gson = new Gson();
			switch (task) {
			case TaskOrMethod_GetTradingRecord:
				CollectionRecordEntity collection = gson.fromJson(data.toString(), CollectionRecordEntity.class);
				// A reply that arrives while neither flag is set is parsed and then dropped.
				if(refreshing) {
					collectionRecord = collection;
					refreshing = false;
					recordAdapter.setItems(collectionRecord.getItems());
				}else if (loadingMore) {
					loadingMore = false;
					// A null or empty page turns load-more off; a page with items, for example 20,
					// keeps it on.
					if (collection.getItems() != null && 
							collection.getItems().size() > 0) {
						// Here the adapter appends the items itself, while the other two lists
						// append into the stored entity and then notify the adapter.
						recordAdapter.addItems(collection.getItems());
						listView.setLoadMoreEnabled(true);
					} else {
						listView.setLoadMoreEnabled(false);
					}
				}
				break;
			case TaskOrMethod_GetWinnerRecord:
				WinningRecordEntity winning = gson.fromJson(data.toString(), WinningRecordEntity.class);
				if(refreshing) {
					winningRecord = winning;
					refreshing = false;
					winningAdapter.setItems(winningRecord.getItems());
				}else if (loadingMore) {
					loadingMore = false;
					if (winning.getItems() != null && 
							winning.getItems().size() > 0) {
						// Appends into the list held by winningRecord, so a refresh must already
						// have set winningRecord.
						winningRecord.getItems().addAll(winning.getItems());
						winningAdapter.notifyDataSetChanged();
						listView.setLoadMoreEnabled(true);
					} else {
						listView.setLoadMoreEnabled(false);
					}
				}
				break;
			case TaskOrMethod_GetShareOrderList:
				ShareOrderEntity order = gson.fromJson(data.toString(), ShareOrderEntity.class);
				if(refreshing) {
					shareOrder = order;
					refreshing = false;
					shareOrderAdapter.setItems(shareOrder.getItems());
				}else if (loadingMore) {
					loadingMore = false;
					if (order.getItems() != null && 
							order.getItems().size() > 0) {
						shareOrder.getItems().addAll(order.getItems());
						shareOrderAdapter.notifyDataSetChanged();
						listView.setLoadMoreEnabled(true);
					} else {
						listView.setLoadMoreEnabled(false);
					}
				}
				break;
			// A like confirmation carries no list data, so only a toast is shown.
			case TaskOrMethod_SaveLikeShare:
				AppUtils.showToastById(R.string.share_like_success);
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only the adapter for this type is created; the other two stay null.
		switch(type){
		case 0:
			recordAdapter = new CollectionRecordAdapter(getActivity(),false);
			recordAdapter.setListener(new PersonalCollectionListener(this));
			listView.setAdapter(recordAdapter);
			break;
		case 1:
			winningAdapter = new WinningRecordAdapter(getActivity(),false);
			listView.setAdapter(winningAdapter);
			break;
		case 2:
			shareOrderAdapter = new ShareOrderAdapter(getActivity());
			shareOrderAdapter.setLikeListener(new PersonalShareLikeListener(this));
			listView.setAdapter(shareOrderAdapter);
			break;
		}
		listView.setOnItemClickListener(new PersonalCenterItemClickListener(this));
		listView.setOnRefreshListener(new PersonalCenterRefreshListener(this));
		// Setting the listener below turns load-more on; an empty page turns it off until the next refresh.
		listView.setLoadMoreEnabled(false);
		listView.setOnLoadMoreListener(new PersonalCenterLoadMoreListener(this));
		// Called only after the adapter and every listener are attached.
		listView.refresh();
	}
	
	
}
