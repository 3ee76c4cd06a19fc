/*
 * Shows the number list for one issue of a goods item. onCreate reads title, issue, goodsid, count
 * and userid from the launching Intent, and builds the header and list in setupViews only when the
 * first four are non-empty. The list's refresh listener and item click listener are separate
 * classes that receive this activity. Network results come back through onTaskFinished, which
 * parses GoodsNumberEntity JSON and hands its items to the adapter. numberEntity changes only on a
 * successful parse that has at least one item.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.TaskType;
import com.rennetia.app.adapter.NumberRecordAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.entity.GoodsNumberEntity;
import com.rennetia.app.util.AppUtils;

/**
 * 该类用于显示某一期商品的号码列表
 */
@ContentView(R.layout.activity_product_detaile_number_list)
public class GoodsDetailsNumberListActivity extends BaseActivity {

	private NumberRecordAdapter adapter;

	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;

	GoodsNumberEntity numberEntity;
	String title = "";
	String issue = "";
	String goodsId = "";
	private String count = "";
	String userId = "";

	private void setupViews() {
		adapter = new NumberRecordAdapter(this);
		((TextView) findViewById(R.id.goods_name)).setText(title);
		((TextView) findViewById(R.id.goods_number)).setText(getString(R.string.goods_number, issue));
		((TextView) findViewById(R.id.goods_total_number)).setText(Html.fromHtml(getString(
				R.string.goods_total_number, "<font color=\"#FD2841\">" + count + "</font>")));

		listView.setOnRefreshListener(new GoodsDetailsNumberListLoader(this));
		listView.setOnItemClickListener(new GoodsDetailsNumberListItemClickListener(this));
		listView.setAdapter(adapter);
		// refresh() comes last, after the listener and adapter are attached, so whatever it
		// triggers finds both in place.
		listView.refresh();
	}

	@Override
	public void onTaskFinished(TaskType type, Object result, boolean success) { // 通讯之后的回调函数。result是异步返回的数据，也有可能是异常对象
		// These run before any branch, so the list's refresh state and the progress dialog are
		// reset for errors and unhandled task types too.
		listView.completeAll();
		dismissProgressDialog();
		if (result instanceof Error) {
			AppUtils.showToast(((Error) result).getMessage());
		} else {
			switch (type) {
			case TaskOrMethod_GetTradingRecordList:
				Gson gson = new Gson();
				try {
					// If parsing throws, numberEntity keeps its old value, the list is left as it
					// was and the data is reported invalid.
					GoodsNumberEntity entity = gson.fromJson(result.toString(), GoodsNumberEntity.class);
					// An empty or missing items list leaves the adapter's current rows in place
					// rather than clearing them; numberEntity, which row taps read, is kept with them.
					if (entity.getItems() != null && entity.getItems().size() > 0) {
						numberEntity = entity;
						adapter.setItems(numberEntity.getItems());
					}
				} catch (Exception e) {
					AppUtils.showToastById(R.string.data_invalid);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setTitleRes(R.string.number_list);
		setContentBackgroundColor(getResources().getColor(R.color.bg_color));
		setTitleColor(Color.WHITE);

		// getStringExtra returns null for a missing key, so these fields can become null despite
		// their "" defaults; TextUtils.isEmpty below treats null as empty, and userid is read but
		// not required.
		try {
			title = getIntent().getStringExtra("title");
			issue = getIntent().getStringExtra("issue");
			goodsId = getIntent().getStringExtra("goodsid");
			count = getIntent().getStringExtra("count");
			userId = getIntent().getStringExtra("userid");
		} catch (Exception e) {

		}

		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(issue) && !TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(count)) {
			setupViews();
		} else {
			AppUtils.showToastById(R.string.app_error_msg);
		}
	}
}
