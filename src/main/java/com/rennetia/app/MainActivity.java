/*
 * Hosts the five main tabs as fragments that are swapped inside one container, and keeps a
 * process-wide shopping cart list in step with the server. Tabs change only through the radio
 * group's onChecked; event-bus jump events just check a radio button, which leads to that same
 * path. On start, a stored login is replayed, and its success either downloads or uploads the
 * cart. Each server cart reply replaces the static list and refreshes the badge. Cart additions
 * arrive as events and are merged and clamped locally, then sent to the server when logged in.
 */
package com.rennetia.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.PrefsStore;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;
import com.umeng.analytics.MobclickAgent;
import com.util.JsonUtil;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.fragment.FragmentAnnounce;
import com.rennetia.app.fragment.FragmentHome;
import com.rennetia.app.fragment.FragmentMine;
import com.rennetia.app.fragment.FragmentShareOrder;
import com.rennetia.app.fragment.FragmentShopping;
import com.rennetia.app.util.AppUtils;
import com.rennetia.app.view.CheckedListener;
import com.rennetia.app.view.NestRadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * <p>
 * 基础页面，用于包含首页、揭晓、晒单、购物车、我的等页面
 * </p>
 * 
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements TaskListener,
		CheckedListener {
	/** 当前的MainActivity实例 */
	public static MainActivity instance;
	/** 购物车数量 */
	@ViewInject(R.id.title_cart_badge)
	private static TextView cartBadge;
	@ViewInject(R.id.tab_rg_menu)
	NestRadioGroup radioGroup;

	private FragmentManager fragmentManager;
	/**
	 * Holds only the latest transaction; switchFragment begins a fresh one on every call.
	 */
	private FragmentTransaction fragmentTransaction;

	// 五个主页面碎片
	private BaseFragment currentFragment;
	/**
	 * Each of these is created once in onCreate and kept for the activity's life, so switching
	 * tabs hides and shows the same instances rather than recreating them.
	 */
	private FragmentHome homeFragment;
	private FragmentAnnounce announceFragment;
	private FragmentShareOrder shareOrderFragment;
	private FragmentShopping shoppingFragment;
	private FragmentMine mineFragment;

	/** 购物车数据源 */
	public static List<HomeGoodsItemEntity> shoppingList = new ArrayList<HomeGoodsItemEntity>();

	/**
	 * 更新购物车商品数量
	 * 
	 */
	public static void updateShoppingCount() {
		// 通知数据更新
		EventBus.getDefault().post(new Event(EventType.EventType_ShoppingDataChange));
		// The badge counts distinct cart entries, not summed quantities: entries with quantities 3
		// and 5 show "2". The change event is posted before the badge is touched, so subscribers
		// hear of it even when the list is empty.
		if (shoppingList.size() == 0) {
			cartBadge.setVisibility(View.GONE);
		} else {
			cartBadge.setVisibility(View.VISIBLE);
			cartBadge.setText(shoppingList.size() + "");
		}
	}

	/**
	 * 
	 * 根据传入的fragment切换碎片
	 * 
	 * @param fragment
	 *            待显示的碎片
	 */
	private void switchFragment(BaseFragment fragment) {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (fragment != null) {
			// The first switch has nothing to hide, so the fragment is only added.
			if (currentFragment == null) {
				fragmentTransaction.add(R.id.false_tab_content, fragment,
						fragment.getTag());
			} else if (fragment.isAdded()) {
				// A fragment added earlier is shown again with its views and state intact.
				fragmentTransaction.hide(currentFragment).show(fragment);
			}
			else {
				fragmentTransaction.hide(currentFragment).add(
						R.id.false_tab_content, fragment, fragment.getTag());
			}
			// currentFragment must track what is visible, because the next switch hides it.
			currentFragment = fragment;
			// Allowing state loss lets a switch from an event or a task callback still commit
			// after the activity state has been saved.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 同步购物车商品数据
	 */
	private void syncShoppingList() {
		// An empty local cart is filled from the server; a non-empty one is pushed to the server
		// instead.
		if (shoppingList == null || shoppingList.size() < 1) {
			ApiManager.getInstance().execute(
					TaskType.TaskOrMethod_GetListShopping, null, this);
		} else {
			List<HashMap<String, Object>> goodsMapList = new ArrayList<HashMap<String, Object>>();
			for (HomeGoodsItemEntity item : shoppingList) {
				HashMap<String, Object> goodsMap = new HashMap<String, Object>();
				goodsMap.put("periodsNumber", item.getPeriodsNumber());
				goodsMap.put("goodsId", item.getGoods().getId());
				goodsMap.put("currentNumber", item.getCurrentNumber());
				goodsMapList.add(goodsMap);
			}
			// Nothing is sent if the entries cannot be turned into JSON.
			if (TextUtils.isEmpty(JsonUtil.toJson(goodsMapList))) {
				return;
			}
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("data", JsonUtil.toJson(goodsMapList));
			// The upload runs only for a logged-in user, and its reply reaches the SaveToShopping
			// branch below, which replaces the local list.
			if (ApiManager.getInstance().isLoggedIn()) {
				ApiManager.getInstance().execute(
						TaskType.TaskOrMethod_SaveToShopping, hashMap, this);
			}
		}
	}

	@Override
	public void onTaskStart(TaskType taskType) {
	}

	@Override
	public void onTaskFinished(TaskType taskType, Object object, boolean fromCache) {
		// Only a failed login replay is acted on: the stored prefs and the cart are cleared and a
		// logout event is posted. Failures of every other task are ignored here.
		if (object instanceof Error) {
			if (taskType == TaskType.TaskOrMethod_UserLogin) {
				AppUtils.showToastById(R.string.tip_acount_expired);
				try {
					PrefsStore.clearAll(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				shoppingList.clear();
				updateShoppingCount();
				// 刷新账户
				EventBus.getDefault().post(new Event(EventType.EventType_LoginOut));
			}
		} else {
			Gson gson = new Gson();
			switch (taskType) {
			// The reply's "items" replace the local list; if they parse to null, the local list
			// stays as it was.
			case TaskOrMethod_SaveToShopping:
				List<HomeGoodsItemEntity> shoppingDatas = gson.fromJson(
						((JSONObject) object).optString("items"),
						new HomeGoodsListTypeToken(this).getType());
				if (shoppingDatas != null) {
					shoppingList.clear();
					shoppingList.addAll(shoppingDatas);
					updateShoppingCount();
				}

				break;
			case TaskOrMethod_GetListShopping:
				// An empty "items" string leaves the local cart untouched.
				if (!TextUtils.isEmpty(((JSONObject) object)
						.optString("items"))) {
					shoppingList.clear();
					// The list is refilled in place, so the cart adapter holding it sees the change.
					shoppingList.addAll(gson.<List<HomeGoodsItemEntity>>fromJson(((JSONObject) object)
							.optString("items"),
							new MainHomeTypeToken(this).getType()));
					AppUtils.signGoodsEntities(shoppingList);
					updateShoppingCount();
				}
				break;
			// After a successful login replay the cart is synced, either downloaded or uploaded
			// depending on whether the local list is empty.
			case TaskOrMethod_UserLogin:
				syncShoppingList();
				break;
			// The Configs reply requested in onCreate falls through here unused.
			default:
				break;
			}
		}

	}

	@Override
	public void onTaskCancelled(TaskType taskType) {
	}

	@Override
	public void onChecked(NestRadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_core_menu_home:
			// 跳转首页
			switchFragment(homeFragment);
			break;
		case R.id.rb_core_menu_announce:
			// 跳转揭晓页
			switchFragment(announceFragment);
			break;
		case R.id.rb_core_menu_sharedOrder:
			// 跳转晒单页
			switchFragment(shareOrderFragment);
			break;
		case R.id.rb_core_menu_shopping:
			// 跳转购物车
			switchFragment(shoppingFragment);
			break;
		case R.id.rb_core_menu_mine:
			// 跳转我的
			switchFragment(mineFragment);
			break;
		}
	}

	/**
	 * Choosing OK runs MainExitDialogListener; Cancel only dismisses the dialog.
	 */
	protected void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.global_main_app_notice)
				.setMessage(R.string.exit_tips)
				.setNegativeButton(R.string.global_cancel, null)
				.setPositiveButton(R.string.global_ok,
						new MainExitDialogListener(this)).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handle = false;

		// Only the key-down half of Back opens the dialog and is consumed; the key-up goes on to
		// the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			showExitDialog();
			handle = true;
		} else {
			handle = super.dispatchKeyEvent(event);
		}
		return handle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// When launched only to bring an existing task to the front, this duplicate instance
		// closes itself before it takes the static views, the instance or the event bus.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		ViewUtils.inject(this);
		instance = this;

		// 注册事件订阅
		EventBus.getDefault().register(this);
		// 获取FragmentManager
		fragmentManager = getSupportFragmentManager();
		// 初始化几个碎片
		homeFragment = new FragmentHome();
		announceFragment = new FragmentAnnounce();
		shareOrderFragment = new FragmentShareOrder();
		shoppingFragment = new FragmentShopping();
		mineFragment = new FragmentMine();

		// 绑定监听
		radioGroup.setOnCheckedChangeListener(this);

		// 默认初始化FragmentHome
		switchFragment(homeFragment);
		// 同步账户信息
		if (ApiManager.getInstance().isLoggedIn()) {
			// The stored phone and password are replayed as a login, and the reply reaches
			// onTaskFinished.
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("account", ApiManager.getInstance()
					.getUserInfoField("phone"));
			hashMap.put("password", ApiManager.getInstance()
					.getUserInfoField("password"));
			ApiManager.getInstance().execute(TaskType.TaskOrMethod_UserLogin,
					hashMap, this);
		}
		// 获取系统配置项信息
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_Configs, null,
				this);
	}

	/**
	 * 事件订阅接口
	 * 
	 * @param event
	 */
	public void onEventMainThread(Event event) {
		// Jump events only check a radio button; the group's listener then calls onChecked, which
		// does the fragment switch.
		switch (event.getType()) {
		case EventType_JumpToHome:
			// 跳转首页

			((RadioButton) findViewById(R.id.rb_core_menu_home)).setChecked(true);
			break;
		case EventType_JumpToPublish:
			// 跳转发布页
			((RadioButton) findViewById(R.id.rb_core_menu_sharedOrder))
					.setChecked(true);
			break;
		case EventType_JumpToShopping:
		// Closing-activity events also land on the cart tab.
		case EventType_CloseActivity:
			// 跳转购物车
			((RadioButton) findViewById(R.id.rb_core_menu_shopping))
					.setChecked(true);
			break;
		// There is no break, so after selecting the cart tab this falls into the add-to-cart logic
		// below.
		case EventType_JoinToShpping:
			// 跳转购物车
			((RadioButton) findViewById(R.id.rb_core_menu_shopping))
					.setChecked(true);
		
		// This case adds to the cart without changing the tab.
		case EventType_PreJoinToShopping:
			AppUtils.showToastById(R.string.global_added_shoppingpackage);
			// 处理参与数量
			HomeGoodsItemEntity shoppingCartEntity = (HomeGoodsItemEntity) event
					.getData();
			// 判断当前购买数量是否大于限购数量
			if (shoppingCartEntity.getConfine() > 0
					&& shoppingCartEntity.getCurrentNumber() > shoppingCartEntity
							.getConfine()) {
				// A limit of 0 or less means no limit; with limit 5, a request for 8 becomes 5.
				shoppingCartEntity.setCurrentNumber(shoppingCartEntity
						.getConfine());
			}
			// 获取当前参加数量
			int currentCount = shoppingCartEntity.getCurrentNumber();
			// Entries are matched by goods id. Each match adds the requested count and then clamps
			// it twice, first to the remaining stock and then to the entry's limit.
			boolean isNotFind = true;
			for (int i = 0; i < shoppingList.size(); i++) {
				if (shoppingList.get(i).getGoods().getId().equals(shoppingCartEntity
						.getGoods().getId())) {
					// Worked case: the cart holds 3, 4 are added and 6 remain, so 7 becomes 6;
					// with limit 5 it then becomes 5.
					shoppingList.get(i).setCurrentNumber(
							shoppingList.get(i).getCurrentNumber()
									+ currentCount);
					// 判断当前购买数量是否大于剩余数量
					if (shoppingList.get(i).getCurrentNumber() > shoppingList
							.get(i).getSurplusNumber()) {
						shoppingList.get(i).setCurrentNumber(
								shoppingList.get(i).getSurplusNumber());
					}
					if (shoppingList.get(i).getConfine() > 0
							&& shoppingList.get(i).getCurrentNumber() > shoppingList
									.get(i).getConfine()) {
						// The cap takes the cart entry's own limit, the one just checked.
						shoppingList.get(i).setCurrentNumber(
								shoppingList.get(i).getConfine());
					}
					// currentCount becomes the entry's clamped total, so the server gets the
					// cart's new quantity, not the amount just added.
					currentCount = shoppingList.get(i).getCurrentNumber();
					isNotFind = false;
				}
			}
			// 购物车中没有该商品时新增
			if (isNotFind) {
				HomeGoodsItemEntity listEntity = new HomeGoodsItemEntity();
				listEntity.setCreateDate(shoppingCartEntity.getCreateDate());
				listEntity.setCurrentNumber(shoppingCartEntity
						.getCurrentNumber());
				listEntity.setGoods(shoppingCartEntity.getGoods());
				listEntity.setId(shoppingCartEntity.getId());
				// 设置限购
				listEntity.setConfine(shoppingCartEntity.getConfine());
				// 判断当前购买数量是否大于限购数量
				if (listEntity.getConfine() > 0
						&& listEntity.getCurrentNumber() > listEntity
								.getConfine()) {
					listEntity.setCurrentNumber(listEntity.getConfine());
				}
				listEntity.setMultiple(shoppingCartEntity.getMultiple());
				listEntity.setNumber(shoppingCartEntity.getNumber());
				listEntity.setPeriodsNumber(shoppingCartEntity
						.getPeriodsNumber());
				listEntity.setSchedule(shoppingCartEntity.getSchedule());
				listEntity.setSelect(shoppingCartEntity.isSelect());
				listEntity.setSurplusNumber(shoppingCartEntity
						.getSurplusNumber());
				shoppingList.add(listEntity);
			}
			// Only this one item is sent, and this upload carries a sign built over the same JSON
			// data string, unlike the bulk upload in syncShoppingList.
			HashMap<String, Object> goodsMap = new HashMap<String, Object>();
			HashMap<String, Object> signMap = new HashMap<String, Object>();
			goodsMap.put("periodsNumber", shoppingCartEntity.getPeriodsNumber());
			goodsMap.put("goodsId", shoppingCartEntity.getGoods().getId());
			goodsMap.put("currentNumber", currentCount);
			List<HashMap<String, Object>> goodsMapList = new ArrayList<HashMap<String, Object>>();
			goodsMapList.add(goodsMap);
			signMap.put("data", JsonUtil.toJson(goodsMapList));
			signMap.put("sign", AppUtils.signParams(JsonUtil.toJson(goodsMapList)));
			// 加入登录状态提交
			if (ApiManager.getInstance().isLoggedIn()) {
				ApiManager.getInstance().execute(
						TaskType.TaskOrMethod_SaveToShopping, signMap, instance);
			}
			// The badge is updated whether or not the server call was made.
			updateShoppingCount();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 注销事件订阅
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		updateShoppingCount();

		//友盟统计
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
}
