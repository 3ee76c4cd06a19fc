/*
 * The home screen fragment: it fills a list header with a banner gallery, module grid, winner
 * gallery and sort tabs, and shows a paged goods list below it. onViewCreated inflates the header,
 * then initViews wires adapters and callbacks and starts a list refresh, then initListeners hooks
 * up the tab bar. Each time the fragment becomes visible it requests home data, and binding that
 * data ends by requesting a goods page. All responses arrive in onTaskFinished, where the
 * refreshing, loadingMore and clearOnNextLoad flags decide whether a goods page replaces the list
 * or is appended to it.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.AutoGallery;
import com.util.PageGuide;
import com.util.StaticGridView;
import com.util.TabBarView;
import com.rennetia.app.GoodsSearchActivity;
import com.rennetia.app.R;
import com.rennetia.app.adapter.BannerAdapter;
import com.rennetia.app.adapter.CheckableListAdapter;
import com.rennetia.app.adapter.GoodsGridAdapter;
import com.rennetia.app.adapter.ModuleGridAdapter;
import com.rennetia.app.adapter.WinnerGalleryAdapter;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.HomeEntity;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 首页
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {

	private View headerView;

	private AutoGallery bannerGallery; // 横幅栏

	private StaticGridView moduleGrid; // 模块入口

	private AutoGallery winnerGallery; // 中奖者栏

	TabBarView tabBar;// 排序栏

	@ViewInject(R.id.home_foot_list)
	PullToRefreshListView refreshListView;

	private ModuleGridAdapter moduleAdapter; // 模块入口

	private BannerAdapter bannerAdapter;// 横幅

	private WinnerGalleryAdapter winnerAdapter; // 中奖者

	private GoodsGridAdapter listAdapter;

	PageGuide pageGuide; // 横幅下面的小圆点

	HomeEntity homeEntity;// 首页数据

	/**
	 * Sent as the "sort" parameter of every goods request; starts as "hot".
	 */
	String sortType = "hot";// 排序

	private boolean clearOnNextLoad = false;//刷新时是否清除原有数据

	/**
	 * Sent with every goods request, so each page asks for up to 20 items.
	 */
	private int pageSize = 20;// 一页加载商品数

	int pageNo = 1;// 第几页

	int lastTab = 0;

	CheckableListAdapter tabAdapter;

	HomeGoodsEntity goodsEntity;// 商品列表

	/**
	 * When set, the next successful goods response replaces goodsEntity and the adapter's items.
	 */
	boolean refreshing;

	/**
	 * When set and no other flag applies, the next goods response is appended to goodsEntity, so
	 * that object must already exist.
	 */
	boolean loadingMore;

	/**
	 * 初始化事件
	 */
	private void initListeners() {
		// tabBar is only assigned in initViews, so this must run after it, as onViewCreated does.
		tabBar.setOnItemSelectedListener(new HomeSortChangeListener(this));
		tabBar.setOnTabClickListener(new HomeSortSelectListener(this));

	}

	/**
	 * 绑定首页数据
	 */
	private void bindHomeData() {
		if (null != homeEntity) {
			// 绑定banner图
			if (null != homeEntity.getBanner()) {
				// The dot indicator gets one dot per banner item, with two 10dp sizes converted to
				// pixels for this screen.
				this.pageGuide.setup(homeEntity.getBanner().size(),
						com.util.AppUtils.dipToPx(this.getActivity(), 10.0F), com.util.AppUtils.dipToPx(this.getActivity(), 10.0F));
				this.bannerAdapter.setItems(homeEntity.getBanner());
				this.bannerGallery.setSelection(3000000);
				this.bannerGallery.setLength(3);
				this.bannerGallery.setDuration(5300);
				this.bannerGallery.startAutoScroll();

			}
			// 绑定模块入口
			if (null != homeEntity.getModule()) {
				this.moduleAdapter.setItems(homeEntity.getModule());
			}
			// 绑定中奖者
			if (null != homeEntity.getWinners() && homeEntity.getWinners().size() > 0) {
				// The winner strip is shown only for a non-empty list; a null or empty list hides
				// the whole container.
				this.headerView.findViewById(R.id.home_advertise_container).setVisibility(View.VISIBLE);
				this.winnerAdapter.setItems(homeEntity.getWinners());
				this.winnerGallery.setSelection(3000000);
				this.winnerGallery.setLength(3);
				this.winnerGallery.setDuration(5300);
				this.winnerGallery.startAutoScroll();
			} else {
				this.headerView.findViewById(R.id.home_advertise_container).setVisibility(View.GONE);
			}
			//加载商品信息
			requestGoodsPeriods();
		}
	}

	/**
	 * 获取首页商品
	 */
	final void requestGoodsPeriods() {
		// Parameters come from the current fields, so callers set sortType and pageNo before
		// calling; the response returns to onTaskFinished as TaskOrMethod_GetGoodsPeriods.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		System.out.println("xxxxx-------->"+sortType);
		
		hashMap.put("sort", sortType);
		hashMap.put("pageNo", pageNo);
		hashMap.put("pageSize", pageSize);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetGoodsPeriods, hashMap, this);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment, container, false);
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {

		// headerView must already be inflated, because every header view here is looked up inside
		// it.
		this.pageGuide = (PageGuide) this.headerView.findViewById(R.id.home_advertise_icons);
		this.bannerGallery = (AutoGallery) this.headerView.findViewById(R.id.home_banner_list);
		this.winnerGallery = (AutoGallery) headerView.findViewById(R.id.home_advertise_list);
		// 模块入口
		moduleAdapter = new ModuleGridAdapter(getActivity());
		moduleGrid = (StaticGridView) this.headerView.findViewById(R.id.home_module_grid);
		moduleGrid.setAdapter(moduleAdapter);
		// 横幅
		this.bannerAdapter = new BannerAdapter(this.getActivity());
		this.bannerGallery.setAdapter(bannerAdapter);
		// 中奖者
		this.winnerAdapter = new WinnerGalleryAdapter(this.getActivity());
		this.winnerGallery.setAdapter(winnerAdapter);
		// 排序栏
		this.tabBar = (TabBarView) this.headerView.findViewById(R.id.tab_bg);
		// 添加头部
		this.refreshListView.addHeaderView(headerView);
		// 商品列表
		listAdapter = new GoodsGridAdapter(getActivity());
		listAdapter.setCardClickListener(new HomeItemClickListener(this));
		this.refreshListView.setAdapter(listAdapter);
		
		 this.listAdapter.setItemClickListener(new HomePreJoinListener(this));
		// 绑定事件
		// 横幅滚动
		this.bannerGallery.setOnItemSelectedListener(new HomeBannerSelectListener(this));
		 // 横幅点击
		 this.bannerGallery.setOnItemClickListener(new HomeBannerClickListener(this));
		// 中奖者点击
		this.winnerGallery.setOnItemClickListener(new HomeWinnerClickListener(this));

		// Tab labels come from a string array, and item 0 starts out selected.
		String[] values = getResources().getStringArray(R.array.text_home_tabname);
		// 适配器
		tabAdapter = new CheckableListAdapter(getActivity(), values);
		this.tabBar.setAdapter(tabAdapter);
		// 选中第0项
		this.tabBar.setSelectedItem(0);

		// 刷新回调
		this.refreshListView.setOnRefreshListener(new HomeRefreshListener(this));
		this.moduleGrid.setOnItemClickListener(new HomeModuleClickListener(this));
		// 加载更多回调
		this.refreshListView.setLoadMoreEnabled(true);
		this.refreshListView.setOnLoadMoreListener(new HomeLoadMoreCallback(this));
		
			// Starts the first load through the list's own refresh mechanism once all callbacks
			// are in place.
			this.refreshListView.refresh();
	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean isLocalData) {
		// Runs for every result, errors included, so the progress dialog and the list's refresh
		// and load-more indicators stop even on failure.
		dismissProgressDialog();	
		this.refreshListView.completeAll();	
		// An Error shows its message; a result that is neither Error nor JSONObject is ignored.
		if (result instanceof Error) {
			AppUtils.showToast(((Error) result).getMessage());
		} else if (result instanceof JSONObject) {
			switch (taskType) {
			case TaskOrMethod_GetHomeData:// 首页数据
				Gson gson = new Gson();
				if (null != this.homeEntity)
					this.homeEntity = null;
				// The whole response is parsed into a new HomeEntity, and binding it also requests
				// a goods page.
				this.homeEntity = gson.fromJson(result.toString(), com.rennetia.app.entity.HomeEntity.class);
				this.bindHomeData();
				break;
				case TaskOrMethod_GetGoodsPeriods:// 商品列表
			HomeGoodsEntity entity = new Gson().fromJson(result.toString(), com.rennetia.app.entity.HomeGoodsEntity.class);
			// Only a result code of 1 is applied; any other code shows a generic error toast.
			if (1 == entity.getResult()) {
				// A reload from onEventMainThread replaces the items of the current goodsEntity in
				// place rather than swapping the object, then redraws the list. The refreshing
				// flag set by that event is cleared here too, so later pages are appended.
				if (clearOnNextLoad) {
					clearOnNextLoad = false;
					refreshing = false;
					goodsEntity.getItems().clear();
					goodsEntity.getItems().addAll(entity.getItems());
					listAdapter.notifyDataSetChanged();
				} else {
					// 刷新操作
					if (refreshing) {
						// The new response object becomes the list's backing data, so later pages
						// are appended to this object.
						this.goodsEntity = entity;
						refreshing = false;
						listAdapter.setItems(entity.getItems());
					} else {
						// 追加商品项
						if (loadingMore) {
							loadingMore = false;
							if (entity.getItems().size() > 0) {
								// A non-empty page is appended to the existing items; for example,
								// 20 shown items plus a full page of 20 gives 40 rows.
								this.refreshListView.setLoadMoreEnabled(true);
								// 给已有的goods项追加
								goodsEntity.getItems().addAll(entity.getItems());
								// 刷新列表
								listAdapter.notifyDataSetChanged();
							} else {

								// An empty page turns load-more off until the next load of page 1
								// turns it back on.
								this.refreshListView.setLoadMoreEnabled(false);
							}
						} 
					}
				}
			} else {
				AppUtils.showToastById(R.string.toast_error);
			}
		
				default:
					break;
			}
		}

	}

	@OnClick({ R.id.top_search })
	@Override
	public void onClick(View v) {
		// Only the search button is handled; it opens the goods search screen.
		switch (v.getId()) {
		case R.id.top_search:
			this.startActivity(new Intent(getActivity(), GoodsSearchActivity.class));
			break;

		default:
			break;
		}
	}
	@Override
	public void onEventMainThread(Event event) {
		switch (event.getType()) {
		case EventType_ReLoadData:
			// A reload restarts at page 1 with load-more enabled, whichever page was last loaded.
			refreshing = true;
			pageNo = 1;// 页码重置
			this.refreshListView.setLoadMoreEnabled(true);
			// Before the first page there is no list to clear, so the reload is a plain refresh.
			clearOnNextLoad = goodsEntity != null;
			requestGoodsPeriods();
			break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads the home data, which rebinds the header and requests
		// goods again through bindHomeData.
		if (!hidden) {
			ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetHomeData,null, this);
		}
	}

	 @Override
	 public void onViewCreated(View view, Bundle savedInstanceState) {
	 super.onViewCreated(view, savedInstanceState);
	  // The header is inflated with no parent because initViews adds it to the list. It must exist
	  // before initViews, and initListeners must come after initViews.
	  this.headerView = View.inflate(getActivity(), R.layout.home_fragment_header, null);
	  initViews();
	  initListeners();
	 }

}
