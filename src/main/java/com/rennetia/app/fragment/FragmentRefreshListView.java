/*
 * Shows the user's trading records for the status passed to the constructor, with pull-to-refresh
 * and load-more paging. loadData sends status, pageNo and pageSize as a trading-record request.
 * onTaskFinished applies the reply only when its result is 1, replacing the list on refresh or
 * appending to it on load-more. An empty first page hides the list, shows the empty-record panel
 * and calls setupGridView, which requests ten hot goods for a grid. postJoinToShopping turns one
 * record into a goods item and posts it on the default EventBus.
 */
package com.rennetia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.StaticGridView;
import com.rennetia.app.R;
import com.rennetia.app.adapter.CollectionRecordAdapter;
import com.rennetia.app.adapter.GoodsItemAdapter;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.CollectionRecordEntity;
import com.rennetia.app.entity.CollectionRecordEntity.RecordItemEntity;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 加载需要下拉刷新的列表
 *
 */
public class FragmentRefreshListView extends BaseFragment {

	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	
	@ViewInject(R.id.gridView)
	private StaticGridView gridView;
	
	//清单列表
	private CollectionRecordAdapter recordAdapter;
	private GoodsItemAdapter gridAdapter;
	
	/**
	 * Holds the refreshed page; load-more replies append into its item list.
	 */
	CollectionRecordEntity collectionRecord;
	HomeGoodsEntity homeGoods;
	boolean refreshing;
	boolean loadingMore;
	/**
	 * Always replaced by the constructor's value.
	 */
	private String status = "all";
	private int pageSize = 20;
	int pageNo = 1;
	
	public FragmentRefreshListView(String status){
		this.status = status;
	}
	
	/**
	 * Copies the date, schedule, surplus, period number and goods id, image and name from a record
	 * into a new goods item, then posts it as an EventType_JoinToShpping event.
	 */
	void postJoinToShopping(RecordItemEntity item){

		HomeGoodsItemEntity goodsEntity = new HomeGoodsItemEntity();
		goodsEntity.setCreateDate(item.getCreateDate());
		// The record's multiple is used only when it is above 1; for example, 3 gives 3, while 1
		// or 0 gives 10.
		if(item.getMultiple()>1){
			goodsEntity.setCurrentNumber(item.getMultiple());
		}else{
			goodsEntity.setCurrentNumber(10);
		}
		goodsEntity.setSchedule(item.getSchedule());
		goodsEntity.setSurplusNumber(item.getSurplusNumber());
		CartGoodsEntity goods = new CartGoodsEntity();
		goods.setId(item.getGoodsId());
		goods.setImage(item.getImage());
		goods.setName(item.getName());
		goodsEntity.setGoods(goods);
		goodsEntity.setPeriodsNumber(item.getPeriodsNumber());
		EventBus.getDefault().post(new Event(EventType.EventType_JoinToShpping,goodsEntity));
	
	}
	
	/**
	 * Attaches a GoodsItemAdapter and a click listener to the grid, sets the jump button's text,
	 * listener and the panel background, and then requests goods.
	 */
	private void setupGridView(){
		
		gridAdapter = new GoodsItemAdapter(getActivity());
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new HomeGoodsItemClickListener(this));
		//设置按钮
		((Button)getView().findViewById(R.id.jump_btn)).setText(R.string.go_baozi);
		getView().findViewById(R.id.jump_btn).setOnClickListener(new HomeJumpClickListener(this));
		getView().findViewById(R.id.jump_layout).setBackgroundResource(R.drawable.baozi_payment_item_bg);
		
		//加载热门商品
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("sort", "hot");
		paramsMap.put("pageSize", 10);
		// The reply comes back as TaskOrMethod_GetGoodsPeriods; gridAdapter is created above, so
		// it exists when the reply is handled.
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetGoodsPeriods,paramsMap,this);
	
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_refresh_listview, container, false);
		return view;
	}
	
	public void loadData(){
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// Only the status varies between instances; the paging keys match the personal-center
		// request.
		paramsMap.put("status", status);
		paramsMap.put("pageNo", pageNo);
		paramsMap.put("pageSize", pageSize);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetTradingRecord,paramsMap,this);
	}
	
	@Override
	public void onTaskFinished(TaskType task, Object data, boolean cached) {
		dismissProgressDialog();
		// Both the progress dialog and the list indicators are cleared before the reply is
		// inspected, including on error.
		listView.completeAll();
		if (data instanceof Error) {
			AppUtils.showToast(((Error) data).getMessage());
		} else {
			Gson gson = new Gson();
			switch (task) {
			case TaskOrMethod_GetTradingRecord:
				CollectionRecordEntity collection = gson.fromJson(data.toString(), CollectionRecordEntity.class);
				// A reply whose result is not 1 is ignored and leaves refreshing or loadingMore
				// still set.
				if(1 == collection.getResult()){
					if(refreshing) {
						collectionRecord = collection;
						refreshing = false;
						// Only a null or empty first page switches to the empty state; otherwise
						// the adapter receives the items.
						if(collectionRecord.getItems() !=null && 
								collectionRecord.getItems().size()>0){
							recordAdapter.setItems(collectionRecord.getItems());
						}else{
							//当记录为空时
							listView.setVisibility(View.GONE);
							// Shows the empty-record panel in place of the hidden list.
							this.getView().findViewById(R.id.record_empty).setVisibility(View.VISIBLE);
							((TextView)this.getView().findViewById(R.id.record_tips)).setText(R.string.tips_record_2);
							//设置跳转
							((Button)this.getView().findViewById(R.id.jump_btn)).setOnClickListener(new FinishClickListener(this));
							//加载推荐的商品
							setupGridView();
							
						}
					}else if (loadingMore) {
						loadingMore = false;
						if (collection.getItems() != null && 
								collection.getItems().size() > 0) {
							// Load-more stays on while pages keep returning items; the first empty
							// page turns it off.
							listView.setLoadMoreEnabled(true);
							collectionRecord.getItems().addAll(collection.getItems());
							recordAdapter.notifyDataSetChanged();
						} else {
							listView.setLoadMoreEnabled(false);
						}
					}
				}
				break;
			case TaskOrMethod_GetGoodsPeriods:
				// This task is requested only from setupGridView, so gridAdapter is already set; a
				// null or empty list leaves the grid unchanged.
				homeGoods = gson.fromJson(data.toString(), HomeGoodsEntity.class);
				if(homeGoods.getItems() !=null &&
						 homeGoods.getItems().size()>0){
					//设置Gridview热门商品
					gridAdapter.setItems(homeGoods.getItems());
				}
				break;
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Passes true here, where the personal-center list passes false for trading records.
		recordAdapter = new CollectionRecordAdapter(getActivity(),true);
		listView.setAdapter(recordAdapter);
		listView.setOnRefreshListener(new RefreshListViewRefreshListener(this));
		listView.setLoadMoreEnabled(false);
		listView.setOnLoadMoreListener(new RefreshListViewLoadMoreListener(this));
		// Refresh starts before the item-click and action listeners are attached below.
		listView.refresh();
		//设置item点击监听
		listView.setOnItemClickListener(new CollectionRecordItemClickListener(this));
		recordAdapter.setListener(new CollectionRecordActionListener(this));
	}
	
	
}
