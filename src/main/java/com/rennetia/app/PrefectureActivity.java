/*
 * Shows a paged list of goods filtered by a category code or a search keyword taken from the
 * launching intent, with pull-to-refresh and load-more. Every network reply arrives in
 * onTaskFinished, which uses the refreshing and loadingMore flags to decide what the reply is. A
 * refresh with items replaces the list, while an empty refresh shows the empty view and asks for
 * hot goods instead. A load-more reply is appended to the current list. A reply that arrives while
 * neither flag is set is treated as the hot-goods answer.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rennetia.app.adapter.HomeGoodsAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

/**
 * 分类列表
 */
@ContentView(R.layout.prefecture)
public class PrefectureActivity extends BaseActivity {

	/**
	 * Filled from the "native_code" extra. When it is empty or "all", no category filter is sent.
	 */
	private String classifyCode = "";
	private String title = "";
	private String keyword = "";
	/**
	 * Sent with pageNo on every page request.
	 */
	private int pageSize = 20;

	int pageNo = 1;

	@ViewInject(R.id.prefecture_list)
	private PullToRefreshListView goodsListView;

	@ViewInject(R.id.category_recommend)
	private StaticGridView categoryGrid;

	/**
	 * Holds the list on screen. Load-more appends to its items, so a refresh that returned items
	 * must come first.
	 */
	HomeGoodsEntity cachedGoods;
	HomeGoodsEntity hotGoods;
	private GoodsItemAdapter gridAdapter;

	private HomeGoodsAdapter goodsAdapter;

	/**
	 * Builds the paged query. For example, classifyCode "all" and keyword "tea" send only
	 * name=tea, pageNo=1 and pageSize=20.
	 */
	final void loadGoodsPage() {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(classifyCode)
				&& !"all".equalsIgnoreCase(classifyCode)) {
			paramsMap.put("classify", classifyCode); // 分类编号
		}
		if (!TextUtils.isEmpty(keyword)) {
			paramsMap.put("name", keyword);
		}
		paramsMap.put("pageNo", pageNo);
		paramsMap.put("pageSize", pageSize);
		ApiManager.getInstance().execute(
				TaskType.TaskOrMethod_GetGoodsPeriods, paramsMap, this);
	}

	/**
	 * 获取热门商品
	 */
	private void loadHotGoods() {
		// Builds a fresh grid adapter each time it is called. It is only called after a refresh
		// came back empty.
		gridAdapter = new GoodsItemAdapter(this);
		categoryGrid.setAdapter(gridAdapter);
		categoryGrid.setOnItemClickListener(new PrefectureHotGoodsClickListener(this));

		// This request does not set either flag, so its reply lands in the last branch of
		// onTaskFinished.
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("sort", "hot");
		paramsMap.put("pageSize", 10);
		ApiManager.getInstance().execute(
				TaskType.TaskOrMethod_GetGoodsPeriods, paramsMap, this);
	}

	/**
	 * 请求是否是刷新
	 */
	boolean refreshing;

	/**
	 * 请求是否是加载更多
	 */
	boolean loadingMore;

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean fromCache) {
		// Runs for every reply, errors included, so the list indicators and the progress dialog
		// always stop.
		goodsListView.completeAll();
		dismissProgressDialog();
		if (result instanceof Error) {
			AppUtils.showToast(((Error) result).getMessage());
		} else {
			Gson gson = new Gson();
			switch (taskType) {
			case TaskOrMethod_GetGoodsPeriods:
				HomeGoodsEntity tmp = null;
				// Refreshing is checked before loadingMore. Each flag is cleared before its reply
				// is parsed.
				if (refreshing) {
					refreshing = false;
					tmp = gson.fromJson(result.toString(),
							HomeGoodsEntity.class);
					if (tmp.getItems() != null && tmp.getItems().size() > 0) {
						findViewById(R.id.prefecture_list).setVisibility(
								View.VISIBLE);
						findViewById(R.id.result_empty_view).setVisibility(
								View.GONE);
						// A refresh replaces the whole list rather than merging with it.
						cachedGoods = tmp;
						goodsAdapter.setItems(cachedGoods.getItems());
					} else {
						// An empty result swaps the list for the empty view and a back button, and
						// it fills the hot-goods grid.
						loadHotGoods();
						findViewById(R.id.prefecture_list).setVisibility(
								View.GONE);
						findViewById(R.id.result_empty_view).setVisibility(
								View.VISIBLE);
						((TextView) findViewById(R.id.tip_tv)).setText(R.string.empty_goods_tip);
						((Button) findViewById(R.id.back_btn)).setText(R.string.empty_goods_back);
						findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(PrefectureActivity.this));
					}
				} else if (loadingMore) {
					loadingMore = false;
					tmp = gson.fromJson(result.toString(),
							HomeGoodsEntity.class);
					if (tmp.getItems() != null && tmp.getItems().size() > 0) {
						// More pages are offered only while the last page returned at least one
						// item. An empty page turns load-more off until the next refresh turns it
						// back on.
						goodsListView.setLoadMoreEnabled(true);
						// The new page is added to the end of the list already held in
						// cachedGoods.
						cachedGoods.getItems().addAll(tmp.getItems());
						goodsAdapter.notifyDataSetChanged();
					} else {
						goodsListView.setLoadMoreEnabled(false);
					}
				} else {
					// With neither flag set, the reply is taken as the hot-goods answer.
					hotGoods = gson.fromJson(result.toString(),
							HomeGoodsEntity.class);
					if (hotGoods.getItems() != null && hotGoods.getItems().size() > 0) {
						gridAdapter.setItems(hotGoods.getItems());
					}
				}
				break;
			default:
				// Replies to other task types are ignored.
				return;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setContentBackgroundColor(getResources().getColor(R.color.bg_color1));
		setTitleColor(Color.WHITE);

		// A missing extra leaves that field null, and the TextUtils checks below treat null as
		// empty.
		try {
			classifyCode = getIntent().getStringExtra("native_code");
			title = getIntent().getStringExtra("title");
			keyword = getIntent().getStringExtra("keyword");
		} catch (Exception ex) {
		}
		if (TextUtils.isEmpty(title)) {
			setTitleRes(R.string.prefecture_title);
		} else {
			setTitleText(title);
		}

		// With neither a category nor a keyword, the method stops here: no adapter is set and no
		// request is sent.
		if (TextUtils.isEmpty(classifyCode) && TextUtils.isEmpty(keyword)) {
			AppUtils.showToast(getString(R.string.unexpected_error));
			return;
		}

		goodsAdapter = new HomeGoodsAdapter(this);
		goodsAdapter.setListener(new GoodsAddToCartListener(PrefectureActivity.this));
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setOnRefreshListener(new PrefectureRefreshListener(PrefectureActivity.this));
		goodsListView.setOnItemClickListener(new PrefectureItemClickListener(PrefectureActivity.this));
		// Setting the listener below turns load-more on; an empty page turns it off until the next refresh.
		goodsListView.setLoadMoreEnabled(false);
		goodsListView.setOnLoadMoreListener(new PrefectureLoadMoreListener(PrefectureActivity.this));
		// Starts the first load through the list's own refresh path.
		goodsListView.refresh();
	}

	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
	}

}
