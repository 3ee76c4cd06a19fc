/*
 * Shows the shopping cart held in the static MainActivity.shoppingList, or, when that list is
 * empty, a grid of hot-selling goods fetched from the server. initViews wires the adapters and
 * listeners once the view exists, and refreshView switches the panels and bottom bar between the
 * recommendation, checkout and edit states. syncCart pushes cart changes to the server when the
 * fragment resumes, when it is hidden and when a login succeeds. onTaskFinished turns each server
 * reply into grid updates, list reloads or cart replacement. The cart list is shared with
 * MainActivity and the cart adapter, so changes made here are followed by
 * MainActivity.updateShoppingCount.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.HashUtil;
import com.util.JsonUtil;
import com.util.StaticGridView;
import com.rennetia.app.MainActivity;
import com.rennetia.app.PaymentOrderActivity;
import com.rennetia.app.R;
import com.rennetia.app.UserLoginActivity;
import com.rennetia.app.adapter.GoodsItemAdapter;
import com.rennetia.app.adapter.HomeGoodsSelectAdapter;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 购物车
 */
public class FragmentShopping extends BaseFragment {
	@ViewInject(R.id.shopping_list)
	PullToRefreshListView shoppingList;
	@ViewInject(R.id.gd_shopping)
	private StaticGridView gridView;

	/**
	 * Adapter for the recommendation grid; it is filled only when the hot-goods request returns at
	 * least one item.
	 */
	private GoodsItemAdapter gridAdapter;

	@ViewInject(R.id.action_text)
	private TextView actionText;
	// 底部栏
	@ViewInject(R.id.ll_shopping_bottom)
	private LinearLayout bottomBar;
	// 全选框
	@ViewInject(R.id.cb_select_all)
	CheckBox selectAllBox;
	// 小计文本
	@ViewInject(R.id.tv_shopping_summary)
	private TextView summaryText;
	// 小计按钮事件相应范围
	@ViewInject(R.id.fl_select_all)
	private FrameLayout payContainer;
	// 底部栏合计按钮
	@ViewInject(R.id.action_button)
	private Button actionButton;

	// 购物车列表适配器
	HomeGoodsSelectAdapter homeGoodsAdapter;
	// 精品推荐中心
	HomeGoodsEntity homeGoods;
	// 编辑模式
	boolean editMode = false;
	// 总金额
	private int totalAmount = 0;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopping, container,
				false);
		return view;
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		// 初始化精品推荐列表适配器
		gridAdapter = new GoodsItemAdapter(getActivity());
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new ShoppingItemClickListener(this));
		// 初始化购物车列表
		homeGoodsAdapter = new HomeGoodsSelectAdapter(getActivity(),
				MainActivity.shoppingList);
		homeGoodsAdapter
				.setClickListener(new ShoppingNumberDialogListener(this));
		shoppingList.setAdapter(homeGoodsAdapter);
		shoppingList.setOnItemClickListener(new ShoppingItemOpenListener(this));
		// 初始化界面状态
		refreshView();
		selectAllBox.setOnCheckedChangeListener(new ShoppingSelectAllListener(this));
		// 小计外容器事件
		payContainer.setOnClickListener(new ShoppingSelectToggleListener(this));
		// 购物车列表事件
		shoppingList.setOnItemClickListener(new ShoppingItemSelectOrOpenListener(this));
		// 下拉刷新
		shoppingList.setOnRefreshListener(new ShoppingRefreshListener(this));
	}

	/**
	 * 更新当前状态
	 */
	final void refreshView() {
		// 判断是否是精品推荐 或者购物车
		if (MainActivity.shoppingList.size() == 0) {
			// 精品推荐
			getView().findViewById(R.id.gv_panel_shopping).setVisibility(
					View.VISIBLE);
			// For an empty cart, ten hot goods are requested for the grid; the reply arrives in
			// onTaskFinished as TaskOrMethod_GetGoodsPeriods.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("sort", "hot");
			params.put("pageSize", 10);
			ApiManager.getInstance().execute(
					TaskType.TaskOrMethod_GetGoodsPeriods, params, this);
			bottomBar.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			// 购物车
			getView().findViewById(R.id.gv_panel_shopping).setVisibility(
					View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			actionText.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			// 判断编辑模式是否开启
			if (!editMode) {
				// Outside edit mode the summary shows the entry count and the sum of each entry's
				// current number; entries with 3 and 5 give a total of 8.
				totalAmount = 0;
				for (HomeGoodsEntity.HomeGoodsItemEntity entity : MainActivity.shoppingList) {
					totalAmount = totalAmount + entity.getCurrentNumber();
				}
				// The select-all area and the delete control are hidden, and the action button
				// becomes the checkout button.
				payContainer.setVisibility(View.GONE);
				actionButton.setText(R.string.btn_shopping_text);
				getView().findViewById(R.id.shop_delete_cart).setVisibility(
						View.GONE);
				summaryText.setText(Html.fromHtml(String.format(getResources()
						.getString(R.string.tv_shopping_payable),
						MainActivity.shoppingList.size())
						+ "<font color=\"#FD2841\">"
						+ totalAmount
						+ "元</font>"));
			} else {
				// In edit mode the select-all area and the delete control appear, the button turns
				// into delete, and the summary shows how many entries are selected.
				payContainer.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.btn_delete_text);
				getView().findViewById(R.id.shop_delete_cart).setVisibility(
						View.VISIBLE);
				int selectCount = countSelected();
				summaryText.setText(String.format(getResources().getString(
						R.string.tv_shopping_summary), selectCount));
			}
		}
	}

	// --选中了多少期
	private int countSelected() {
		// Counts the cart entries flagged as selected; an empty cart gives 0.
		int selectCount = 0;
		for (HomeGoodsEntity.HomeGoodsItemEntity entity : MainActivity.shoppingList) {
			if (entity.isSelect()) {
				selectCount++;
			}
		}
		return selectCount;
	}

	// 同步购物车数据
	private void syncCart() {
		// Builds one map per cart entry whose freshly computed hash differs from the sign stored
		// on it, so an entry whose hash still matches is skipped.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (HomeGoodsEntity.HomeGoodsItemEntity item : MainActivity.shoppingList) {
			// If computing the hash throws, the empty catch falls through and the entry is still
			// added.
			try {
				String sign = HashUtil.hash(item.getGoods().getName()
						+ item.getPeriodsNumber() + item.getGoods() + ""
						+ item.getCurrentNumber());
				if (sign.equals(item.getSign())) {
					continue;
				}
			} catch (Exception ex) {
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("periodsNumber", item.getPeriodsNumber());
			map.put("goodsId", item.getGoods().getId());
			map.put("currentNumber", item.getCurrentNumber());
			data.add(map);
		}
		// A non-empty serialized list is saved, and the save reply triggers a list reload;
		// otherwise the list is only reloaded. Both requests are made only for a logged-in user.
		if (!TextUtils.isEmpty(JsonUtil.toJson(data))) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("data", JsonUtil.toJson(data));
			if (ApiManager.getInstance().isLoggedIn()) {
				ApiManager.getInstance().execute(
						TaskType.TaskOrMethod_SaveToShopping, params, this);
			}
		} else {
			if (ApiManager.getInstance().isLoggedIn()) {
				ApiManager.getInstance().execute(
						TaskType.TaskOrMethod_GetListShopping, null, this);
			}
		}
	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean cached) {
		// Every reply first closes the progress dialog and ends the pull-to-refresh animation; an
		// Error result is only shown as a toast.
		dismissProgressDialog();
		shoppingList.onRefreshComplete();
		if(result instanceof Error){
			AppUtils.showToast(((Error) result).getMessage());
		} else {
			Gson gson = new Gson();
			switch (taskType) {
			case TaskOrMethod_GetGoodsPeriods:
				// 获取热销商品成功
				homeGoods = gson.fromJson(result.toString(),
						HomeGoodsEntity.class);
				// The grid is updated only when the reply has items, so an empty reply keeps the
				// goods already shown.
				if (homeGoods.getItems() != null
						&& homeGoods.getItems().size() > 0) {
					gridAdapter.setItems(homeGoods.getItems()); //设置商品
				}
				break;
			// A successful save is followed by a list reload, so the local cart is replaced by the
			// server's list.
			case TaskOrMethod_SaveToShopping:
				//保存成功开始加载列表
				ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetListShopping, null, this);
				break;
			case TaskOrMethod_DeleteFromShopping:
				selectAllBox.setChecked(false);// 删除完重置全选
				break;
			// The items array is parsed through a type token and replaces the shared cart; a reply
			// without items empties it. In both cases the cart count is refreshed.
			case TaskOrMethod_GetListShopping:
				// 获取购物车列表成功
				if (((JSONObject) result).has("items")) {
					List<HomeGoodsEntity.HomeGoodsItemEntity> shoppingTempList = gson
							.fromJson(((JSONObject) result).optString("items"),
									new ShoppingListTypeToken(this).getType());
					MainActivity.shoppingList.clear();
					if (shoppingTempList != null) {
						MainActivity.shoppingList.addAll(shoppingTempList);
						AppUtils.signGoodsEntities(MainActivity.shoppingList);
					}
					MainActivity.updateShoppingCount();
				} else {
					MainActivity.shoppingList.clear();
					MainActivity.updateShoppingCount();
				}
				break;
			}
		}
	}

	@OnClick({ R.id.id_goToHome, R.id.action_text, R.id.action_button })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_goToHome:// 跳转首页
			EventBus.getDefault()
					.post(new Event(EventType.EventType_JumpToHome));
			break;
		// Leaving edit mode unchecks select-all; both directions switch the adapter's select mode
		// and redraw through refreshView.
		case R.id.action_text:// 编辑切换
			if (editMode) {
				selectAllBox.setChecked(false);// 取消编辑重置全选
				editMode = false;
				actionText.setText(R.string.btn_shopping_edit);
				homeGoodsAdapter.setSelectMode(false);
			} else {
				editMode = true;
				actionText.setText(R.string.btn_shopping_finish);
				homeGoodsAdapter.setSelectMode(true);
			}
			refreshView();
			break;
		case R.id.action_button:
			if (editMode) {// 删除事件
				StringBuffer sb = new StringBuffer();
				// Removing entry i shifts the next entry into slot i, so i is decremented to check
				// that slot again. With selected entries at 0 and 1, both are removed and both ids
				// are collected.
				for (int i = 0; i < MainActivity.shoppingList.size(); i++) {
					if (MainActivity.shoppingList.get(i).isSelect()) {
						sb.append(MainActivity.shoppingList.get(i).getId())
								.append(",");
						MainActivity.shoppingList.remove(i);
						i--;
					}
				}
				String ids = sb.toString();
				// The trailing comma is trimmed, so "4,7," becomes "4,7". The server delete is
				// sent only if something was selected and the user is logged in, while the local
				// removal above happens either way.
				if (ids.contains(",")
						&& ApiManager.getInstance().isLoggedIn()) {
					ids = ids.substring(0, ids.length() - 1);
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("id", ids);
					ApiManager.getInstance().execute(
							TaskType.TaskOrMethod_DeleteFromShopping, params,
							this);
				}
				// After a delete, edit mode ends and the cart count is updated; the delete reply
				// later unchecks select-all.
				homeGoodsAdapter.setSelectMode(false);
				editMode = false;
				actionText.setText(R.string.btn_shopping_edit);
				MainActivity.updateShoppingCount();
			} else {// 结算事件
				// Checkout sends a logged-out user to the login screen instead of the payment
				// order screen.
				if (!ApiManager.getInstance().isLoggedIn()) {
					Intent intent = new Intent(getActivity(),
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							PaymentOrderActivity.class);
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	public void onEventMainThread(Event e) {
		switch (e.getType()) {
		// Cart additions and data changes redraw the list and the summary; a successful login
		// pushes local cart changes to the server.
		case EventType_JoinToShpping:
		case EventType_ShoppingDataChange:
			homeGoodsAdapter.notifyDataSetChanged();
			refreshView(); //刷新界面
			break;
		case EventType_LoginSuccess:
			syncCart();
			break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding the fragment pushes pending cart changes; showing it reloads the cart from the
		// server when the user is logged in.
		if (hidden) {
			syncCart();
		} else {
			if (ApiManager.getInstance().isLoggedIn()) {
				ApiManager.getInstance().execute(
						TaskType.TaskOrMethod_GetListShopping, null, this);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume also runs a sync, so local edits reach the server whenever the user is
		// logged in.
		syncCart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews calls refreshView, which uses getView(), so it must run after the view exists.
		initViews();
	}
}
