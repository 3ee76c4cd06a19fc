/*
 * Confirms and pays for the cart held in the shared MainActivity.shoppingList. onCreate calls
 * initView, which totals the item quantities, shows the user's points and money from ApiManager,
 * fills the goods list and wires the option listeners. onPaySubmit calls submitPayment once any
 * option is chosen, and submitPayment sends a signed request whose reply comes back through
 * onTaskFinished. A reply of "1" finishes the purchase at once. A reply of "2" passes the order to
 * PayPlugin, and onActivityResult then confirms it with queryOrder, linked through
 * pendingOrderNumber.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.minevio.pay.MainApplication;
import com.minevio.pay.model.PayRequest;
import com.minevio.pay.activity.PayPlugin;
import com.util.JsonUtil;
import com.rennetia.app.adapter.GoodsNameAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@ContentView(R.layout.activity_payment_order)
public class PaymentOrderActivity extends BaseActivity {

	@ViewInject(R.id.activity_payment_order_content_list)
	ListView goodsListView;

	/**
	 * Created in initView and given the same shared list that the payment request is built from.
	 */
	private GoodsNameAdapter goodsAdapter;

	@ViewInject(R.id.activity_payment_order_total_count_text_view)
	private TextView totalCountView; // 总数量

	@ViewInject(R.id.item_payment_order_total_money)
	TextView totalMoneyView; // 余额显示

	@ViewInject(R.id.activity_hall_money_layout)
	private FrameLayout moneyLayout; // 余额

	@ViewInject(R.id.activity_payment_order_balance_cjeckbox)
	CheckBox balanceCheckBox; // 余额选择

	@ViewInject(R.id.item_payment_order_total_integral)
	TextView integralView; // 积分显示

	@ViewInject(R.id.activity_shopping_hall_integral_layout)
	private FrameLayout integralLayout; // 积分

	@ViewInject(R.id.activity_payment_order_integral_cjeckbox)
	CheckBox pointCheckBox; // 积分选择

	@ViewInject(R.id.activity_payment_order_weChat_radioButton)
	RadioButton weChatRadioButton; // 微信选择

	/**
	 * Sum of getCurrentNumber over the cart; submitPayment sends this same value as the "money"
	 * field.
	 */
	double totalCount; // 总数量

	/**
	 * Set only when the server answers "2" with both a token and an order number; copied to
	 * orderNumber in onActivityResult only on a "success" result, so a failed payment never
	 * triggers queryOrder.
	 */
	private String pendingOrderNumber; // 等待支付的订单编号

	private String orderNumber; // 订单编号

	/**
	 * Parsed from the "integral" user field, or 0 when that value fails to parse.
	 */
	int integralPoints;

	private void initView() {
		// Reset because the total is rebuilt from the list each time initView runs.
		totalCount = 0;
		pointCheckBox.setChecked(false);
		// 计算总数
		for (HomeGoodsItemEntity item : MainActivity.shoppingList) {
			// Example: two entries with quantities 2 and 3 give a total of 5.
			totalCount = totalCount + item.getCurrentNumber();
		}

		totalCountView.setText(String.format(getResources().getString(
				R.string.payment_order_total_money_string), (int) totalCount));

		// Any value that Integer.parseInt rejects lands in the catch and counts as 0 points.
		try {
			integralPoints = Integer.parseInt(ApiManager.getInstance()
					.getUserInfoField("integral"));
		} catch (java.lang.Exception e) {
			integralPoints = 0;
		}

		integralView.setText(getResources().getString(
				R.string.payment_balance_integral_string,
				ApiManager.getInstance().getUserInfoField("integral")));

		// An empty money field falls back to "0", so the parseDouble calls below get a number
		// string and a zero balance selects WeChat.
		String balance = TextUtils.isEmpty(ApiManager.getInstance()
				.getUserInfoField("money")) ? "0" : (ApiManager.getInstance()
				.getUserInfoField("money"));

		totalMoneyView.setText(String.format(getResources().getString(
				R.string.payment_balance_format), balance));

		goodsAdapter = new GoodsNameAdapter(this);
		goodsListView.setAdapter(goodsAdapter);
		// 给里表设置数据
		goodsAdapter.setItems(MainActivity.shoppingList);
		AppUtils.setListViewHeight(goodsListView);

		// 余额单击事件
		moneyLayout.setOnClickListener(new PaymentBalanceClickListener(this,
				balance));

		// 微信支付 选择事件
		weChatRadioButton
				.setOnCheckedChangeListener(new PaymentWeChatCheckedListener(this));

		// 余额支付选择事件
		balanceCheckBox.setOnCheckedChangeListener(new PaymentBalanceCheckedListener(this));

		// 积分支付全部事件
		integralLayout.setOnClickListener(new PaymentPointsClickListener(this));

		// 余额加积分不足时取消余额选择
		if (totalCount > Double.parseDouble(balance)
				+ (integralPoints / 100)) {
			// Points count at 100 per unit with integer division; example: balance "3" and 250
			// points give 3 + 2 = 5, so a total of 6 unchecks balance.
			balanceCheckBox.setChecked(false);
		}

		if (Double.parseDouble(balance) == 0) {
			// performClick checks the radio button, which fires PaymentWeChatCheckedListener just
			// as a user tap would.
			weChatRadioButton.performClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which reads the @ViewInject fields this fills.
		ViewUtils.inject(this);

		setTitleRes(R.string.payment_confirm_details);
		setContentBackgroundColor(getResources().getColor(
				R.color.common_bg_color));
		setTitleColor(Color.WHITE);

		initView();
	}

	/**
	 * 提交支付
	 */
	private void submitPayment() {
		// One map per cart entry; "price" is taken from getMultiple, and "shoppingId" from the
		// entry's own id.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (HomeGoodsItemEntity item : MainActivity.shoppingList) {
			Map<String, Object> tmp = new HashMap<String, Object>();

			tmp.put("periodsNumber", item.getPeriodsNumber());
			tmp.put("goodsId", item.getGoods().getId());
			tmp.put("number", item.getCurrentNumber());
			tmp.put("price", item.getMultiple());
			tmp.put("shoppingId", item.getId());

			items.add(tmp);
		}

		showProgressDialog(1002);
		// Back stays blocked while the request is in flight; onTaskFinished re-enables it on every
		// reply, including errors.
		backEnabled = false;

		Map<String, Object> payParams = new HashMap<String, Object>();
		payParams.put("money", totalCount);
		payParams.put("items", items);
		Map<String, Object> payTypeParams = new HashMap<String, Object>();

		if (weChatRadioButton.isChecked()) {
			payTypeParams.put("weChat", "1");
		} else {
			payTypeParams.put("weChat", "0");
		}

		if (pointCheckBox.isChecked()) {
			payTypeParams.put("point", "1");
		} else {
			payTypeParams.put("point", "0");
		}
		
		if (balanceCheckBox.isChecked()) {
			payTypeParams.put("balance", "1");
		} else {
			payTypeParams.put("balance", "0");
		}

		// The three flags are "1" or "0" and travel as a JSON string nested inside the data JSON.
		payParams.put("payType", JsonUtil.toJson(payTypeParams));

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("data", JsonUtil.toJson(payParams));
		// The signature covers the exact data string, so payParams must not change between these
		// two toJson calls.
		params.put("sign", AppUtils.signParams(JsonUtil.toJson(payParams)));
		
		// A top-level "weChat" entry is added only when WeChat is chosen; otherwise only data and
		// sign are sent.
		if (weChatRadioButton.isChecked()) {
			params.put("weChat", "9");
		}
		ApiManager.getInstance().execute(
				TaskType.TaskOrMethod_BalanceToShopping, params, this);
	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result,
			boolean isFromCache) {
		// An Error reply from either task only clears the dialog, unblocks back and shows its
		// message; the cart is left as it was.
		if (result instanceof Error) {
			dismissProgressDialog();
			backEnabled = true;
			AppUtils.showToast(((Error) result).getMessage());
		} else {
			switch (taskType) {
			case TaskOrMethod_BalanceToShopping:
				// 支付已完成
				if ("1".equalsIgnoreCase(((JSONObject) result)
						.optString("result"))) {
					// Result "1" means paid: reload event, cart cleared and count refreshed, then
					// the result screen gets the "item" JSON as goods_info.
					dismissProgressDialog();
					backEnabled = true;

					EventBus.getDefault().post(new Event(EventType.EventType_ReLoadData));

					MainActivity.shoppingList.clear();

					MainActivity.updateShoppingCount();
					finish();
					Intent intent = new Intent(this,
							PaymentOrderResultActivity.class);
					intent.putExtra("goods_info",
							((JSONObject) result).optString("item"));
					startActivity(intent);
				// 需要跳转第三方支付
				} else if ("2".equalsIgnoreCase(((JSONObject) result)
						.optString("result"))) {
					dismissProgressDialog();
					backEnabled = true;

					// Both token and orderNumber must be non-empty; otherwise the dialog is closed
					// and the user stays on this screen.
					if (((JSONObject) result).has("token")
							&& !TextUtils.isEmpty(((JSONObject) result)
									.optString("token"))) {
						if (((JSONObject) result).has("orderNumber")
								&& !TextUtils.isEmpty(((JSONObject) result)
										.optString("orderNumber"))) {
							PayRequest request = new PayRequest();
							request.setMoney(1.0);
							request.setTokenId(((JSONObject) result).optString("token"));
							// Kept so that onActivityResult can query this order once payment
							// returns.
							pendingOrderNumber = ((JSONObject) result)
									.optString("orderNumber");
							request.setOutTradeNo(pendingOrderNumber);
							request.setTradeType(MainApplication.s);
							PayPlugin.a(this, request);
						}
					}
				}
				break;
			// Any non-Error reply to the order query ends the purchase the same way as result "1",
			// but passes the reply's "data" field as goods_info.
			case TaskOrMethod_QueryOrder:
				dismissProgressDialog();
				backEnabled = true;

				EventBus.getDefault().post(new Event(EventType.EventType_ReLoadData));

				MainActivity.shoppingList.clear();

				MainActivity.updateShoppingCount();
				finish();
				Intent intent = new Intent(this,
						PaymentOrderResultActivity.class);
				intent.putExtra("goods_info",
						((JSONObject) result).optString("data"));
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
	}

	/**
	 * 支付
	 * 
	 * @param view
	 */
	public void onPaySubmit(View view) {
		// At least one of the three options must be checked, or only a tip is shown.
		if (balanceCheckBox.isChecked() || weChatRadioButton.isChecked()
				|| pointCheckBox.isChecked()) {
			submitPayment();
		} else {
			AppUtils.showToastById(R.string.payment_order_tip);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the "resultCode" extra decides the outcome; the requestCode and resultCode
		// arguments are not checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String resultCodeString = bundle
					.getString("resultCode");
			if (!TextUtils.isEmpty(resultCodeString)
					&& resultCodeString.equalsIgnoreCase("success")) {
				// Success promotes the pending number so that queryOrder asks the server for the
				// final order data.
				orderNumber = pendingOrderNumber;
				if (!TextUtils.isEmpty(orderNumber)) {
					queryOrder();
				}
			} else {
				// Any other or missing resultCode counts as a failed payment.
				dismissProgressDialog();
				backEnabled = true;
				AppUtils.showToastById(R.string.payment_result_fail);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 查询订单
	 */
	private void queryOrder() {
		// Uses the same dialog and back lock as submitPayment; the TaskOrMethod_QueryOrder branch
		// of onTaskFinished releases them.
		showProgressDialog(1002);
		backEnabled = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderNumber", orderNumber);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_QueryOrder,
				params, this);
	}
}
