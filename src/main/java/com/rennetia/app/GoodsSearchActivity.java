/*
 * Lets the user type a search keyword, adds new keywords to the front of a search history, and
 * opens PrefectureActivity with the keyword. onCreate injects the views, registers with EventBus
 * and then wires the adapter and text watcher. The search button searches only when searchMode is
 * true and otherwise closes the screen. Saving inserts into the in-memory list shown by the
 * adapter and writes the whole list as JSON. Navigation events posted on EventBus close this
 * screen.
 */
package com.rennetia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.PrefsStore;
import com.rennetia.app.adapter.SearchHistoryAdapter;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.SearchHistoryEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 该类用于进行商品主搜索
 */
@ContentView(R.layout.activity_goods_search)
public class GoodsSearchActivity extends Activity {

	@ViewInject(R.id.search_input)
	EditText searchInput;

	@ViewInject(R.id.search_button)
	Button searchButton;

	@ViewInject(R.id.hisList)
	private ListView historyList;

	private SearchHistoryAdapter historyAdapter;

	private SearchHistoryEntity historyEntity;

	private List<SearchHistoryEntity.HistoryEntity> historyItems;

	boolean searchMode = false;

	/**
	 * 将关键字转到展品页面
	 */
	private void openPrefecture(String keyword) {
		Intent intent = new Intent(this, PrefectureActivity.class);
		intent.putExtra("title", getString(R.string.search_result, keyword));
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}

	private void initAdapter() {
		historyEntity = new SearchHistoryEntity();
		searchInput.addTextChangedListener(textWatcher);

		historyItems = historyEntity.getSearchHistory();
		historyAdapter = new SearchHistoryAdapter(this, historyItems);
		historyList.setAdapter(historyAdapter);
	}

	/**
	 * 保存搜索关键字
	 */
	private void saveKeyword() {
		// The match is exact and case-sensitive, and a keyword already present returns early, so
		// its position stays the same and nothing is stored; with history [b, a], "a" changes
		// nothing while "c" gives [c, b, a].
		for (SearchHistoryEntity.HistoryEntity entity : historyItems) {
			if (entity.getKeyword().equals(searchInput.getText().toString())) {
				return;
			}
		}

		historyItems.add(0, new SearchHistoryEntity.HistoryEntity(searchInput.getText().toString()));
		PrefsStore.saveSearchHistory(GoodsSearchActivity.this, new Gson().toJson(historyItems));
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * actionBar搜索与清空按钮点击回调
	 */
	@OnClick({ R.id.search_button, R.id.deleteInput })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_button:
			if (searchMode) {
				saveKeyword();
				openPrefecture(searchInput.getText().toString());
			} else {
				finish();
			}
			break;

		case R.id.deleteInput:
			searchInput.setText(null);
			break;
		}
	}

	/**
	 * As a field initializer this runs during construction, before onCreate, so it is non-null
	 * when initAdapter registers it.
	 */
	TextWatcher textWatcher = new GoodsSearchTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The activity registers with EventBus here and unregisters in onDestroy.
		EventBus.getDefault().register(this);

		// This must follow ViewUtils.inject, since it uses the injected searchInput and
		// historyList.
		initAdapter();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread, and any other event type is ignored.
	 */
	public void onEventMainThread(Event event) {
		switch (event.getType()) {
		case EventType_JumpToAnnounce:
		case EventType_JumpToMine:
		case EventType_JumpToShopping:
		case EventType_JumpToHome:
		case EventType_JoinToShpping:
			finish();
			break;
		}
	}
}
