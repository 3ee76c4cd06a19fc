/*
 * Shows the user's winning records in a pull-to-refresh list, fetched 20 per page through
 * ApiManager, with this activity receiving every reply in onTaskFinished. Each onResume resets to
 * page 1 and sets isFirstLoad, so the next record reply replaces the list, while a reply handled
 * with isLoadingMore set is appended instead. If the first page is empty, the list is hidden and
 * an empty layout is shown with a grid of hot goods from a second request. Both replies are parsed
 * with Gson and told apart by task type.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.StaticGridView;
import com.rennetia.app.adapter.GoodsItemAdapter;
import com.rennetia.app.adapter.WinningRecordAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.entity.WinningRecordEntity;
import com.rennetia.app.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@ContentView(R.layout.activity_winning_record)
public class WinningRecordActivity extends BaseActivity {

	@ViewInject(R.id.pullToRefreshListView)
	PullToRefreshListView pullListView;
	
	WinningRecordAdapter recordAdapter;
	
	@ViewInject(R.id.id_goodsGrid)
	private StaticGridView goodsGrid;

	private GoodsItemAdapter gridAdapter;
	
	/**
	 * True from onResume until the first record reply is handled; it decides whether a reply
	 * replaces the list or is treated as a load-more page.
	 */
	boolean isFirstLoad;
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so every return to this screen reloads records from
		// page 1.
		pageNo = 1;
		isFirstLoad = true;
		// Page 1 again, so load-more is offered again.
		pullListView.setLoadMoreEnabled(true);
		loadWinnerRecords();
	}

	private void initListView(){
		recordAdapter = new WinningRecordAdapter(this,true);
		pullListView.setAdapter(recordAdapter);
		
		pullListView.setOnRefreshListener(new WinningRecordRefreshListener(this));
		// Setting the listener below turns load-more on; an empty page turns it off until page 1 is
		// loaded again.
		pullListView.setLoadMoreEnabled(false);
		pullListView.setOnLoadMoreListener(new WinningRecordLoadMoreListener(this));
		pullListView.refresh();
		pullListView.setOnItemClickListener(new WinningRecordItemClickListener(this));
	}

	// Shown when there are no winning records: lists hot goods instead
	private void initViews(){
		gridAdapter = new GoodsItemAdapter(WinningRecordActivity.this);

		goodsGrid.setAdapter(gridAdapter);

		goodsGrid.setOnItemClickListener(new WinningRecordGoodsClickListener(this));
		
		findViewById(R.id.id_emptyImage).setBackgroundResource(R.drawable.zhongjiang);

		TextView titleView = (TextView) findViewById(R.id.id_emptyText);
		titleView.setText(R.string.winning_record_empty);

		Button rightButton = (Button) findViewById(R.id.id_goToHome);
		rightButton.setText(R.string.str_home);

		rightButton.setOnClickListener(new WinningRecordHomeClickListener(this));

		// Asks for 10 hot goods; the reply fills the grid in the GetGoodsPeriods case of
		// onTaskFinished.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("sort", "hot");
		param.put("pageSize", 10);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetGoodsPeriods, param, this);
	}

	public void onClick(View v) {
		// The home-jump event is posted on the default EventBus before this screen closes.
		EventBus.getDefault().post(new Event(EventType.EventType_JumpToHome));
		this.finish();
	}

	HomeGoodsEntity homeData;
	private int pageSize = 20;
	/**
	 * Sent as-is by loadWinnerRecords, so it must be set before each request; page 1 with pageSize
	 * 20 asks for records 1 to 20.
	 */
	int pageNo = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before initListView, which uses the injected pullListView.
		ViewUtils.inject(this);
		setTitleRes(R.string.label_winning_record);
		setContentBackgroundColor(this.getResources().getColor(R.color.title_bg));
		this.setTitleColor(Color.WHITE);
		initListView();
		
	}
	
	final void loadWinnerRecords(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetWinnerRecord, params, this);
	}
	/**
	 * Cleared only when a record reply is handled as a load-more page; a record reply arriving
	 * when neither flag is set is parsed and then ignored.
	 */
	boolean isLoadingMore;
	@Override
	public void onTaskFinished(TaskType taskOrMethodName, Object result,
			boolean isSuccess) {
		// Runs before the error check, so the refresh and load-more indicators stop even when the
		// request fails.
		pullListView.completeAll();
		dismissProgressDialog();
		
		if(result instanceof Error)
		{
			AppUtils.showToast(((Error)result).getMessage());
			return;
		}
		
		Gson g = new Gson();
		WinningRecordEntity recordEntity;
		
		switch (taskOrMethodName) {
		case TaskOrMethod_GetWinnerRecord:
			// The raw result is parsed from its string form as JSON.
			recordEntity = g.fromJson(result.toString(), WinningRecordEntity.class);
			if(isFirstLoad){
				// A missing or empty list on first load switches to the empty layout, and
				// initViews then issues the hot-goods request.
				if(recordEntity.getItems() != null && recordEntity.getItems().size() > 0){
					pullListView.setVisibility(View.VISIBLE);
					recordAdapter.setItems(recordEntity.getItems());
				}else{
					pullListView.setVisibility(View.GONE);
					findViewById(R.id.storylayout).setVisibility(View.VISIBLE);
					initViews();
				}
				isFirstLoad = false;
			}else if(isLoadingMore){
				isLoadingMore = false;
				// A page with items is appended and keeps load-more on; an empty page turns it off
				// until onResume turns it back on.
				if(recordEntity.getItems() != null && recordEntity.getItems().size() > 0){
					pullListView.setLoadMoreEnabled(true);
					recordAdapter.addItems(recordEntity.getItems());
				}else{
					pullListView.setLoadMoreEnabled(false);
				}
			}
			break;
		case TaskOrMethod_GetGoodsPeriods:
			homeData = g.fromJson(result.toString(), HomeGoodsEntity.class);
			// A missing or empty goods list leaves the grid as it was.
			if(homeData.getItems() == null || homeData.getItems().size()<=0)return;
			gridAdapter.setItems(homeData.getItems());
			break;
		default:
			break;
		}
	}
	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
	}
}
