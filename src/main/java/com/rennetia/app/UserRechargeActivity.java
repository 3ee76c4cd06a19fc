/*
 * Lets the user pick a recharge amount from five server-supplied values or type one into a sixth,
 * editable field, then asks the API for a payment token and starts payment with it. onCreate
 * requests the amount list, and onTaskFinished fills the buttons. Clicks and focus changes call
 * selectAmount, which records selectedIndex. submitRecharge validates the amount and requests the
 * token, whose reply onTaskFinished turns into a PayRequest. onActivityResult then opens the
 * result screen or reports failure. backEnabled is off while a payment request is pending.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.minevio.pay.MainApplication;
import com.minevio.pay.model.PayRequest;
import com.minevio.pay.activity.PayPlugin;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.util.AppUtils;
import com.rennetia.app.util.NumberRangeFilter;

import java.util.HashMap;

import org.json.JSONObject;

@ContentView(R.layout.activity_user_recharge)
public class UserRechargeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	//用户勾选同意与一元夺宝协议
	@ViewInject(R.id.cb_agree_with_yyxt)
	private CheckBox agreeCheckBox;
	
	//充值金额
	private String[] amountOptions;
	//默认选择第一项
	private int selectedIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		setContentBackgroundColor(getResources().getColor(R.color.color_db5f5f));
		setTitleRes(R.string.user_recharge);
		setTitleColor(Color.WHITE);
		
		showProgressDialog(0);
		
		// The reply comes back through onTaskFinished, which closes the progress dialog shown
		// above.
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetRechargeMoneyList, null, this);
	}

	@Override
	public void onTaskFinished(TaskType type, Object result, boolean isCache) {
		dismissProgressDialog();
		// Runs for every reply, so it undoes the false set in submitRecharge even when the request
		// failed.
		backEnabled = true;
		if (result instanceof Error) {
			AppUtils.showToast(((Error) result).getMessage());
		} else {
			JSONObject json = null;
			switch (type) {
				case TaskOrMethod_GetRechargeMoneyList:
					json = (JSONObject) result;
					if (json.has("item")) {
						try {
							// A reply of "10,20,50,100,200" gives five entries, one for each
							// preset button; the fixed list below is used only if this step
							// throws.
							amountOptions = json.optString("item").split(",");
						} catch (Exception e) {
							amountOptions = "10,20,50,100,200".split(",");
						}
						// Buttons get their listeners only here, so nothing can be selected or
						// submitted before the list arrives.
						initAmountButtons();
					}
					break;
				case TaskOrMethod_GetWechatPayId:
					json = (JSONObject) result;
					if (json.has("item") && !TextUtils.isEmpty(json.optString("item"))) {
						// Both the token ("item") and the order number must be non-empty;
						// otherwise nothing further happens, and the dialog is already gone.
						if (json.has("orderNumber") && !TextUtils.isEmpty(json.optString("orderNumber"))) {
							PayRequest info = new PayRequest();
					        // The money field is the constant 1.0; the chosen amount was sent to
					        // the server as the "money" parameter in submitRecharge.
					        info.setMoney(1.0d);//给固定值
					        info.setTokenId(json.optString("item"));
					        info.setOutTradeNo(json.optString("orderNumber"));
					        info.setTradeType(MainApplication.s);
					        PayPlugin.a(UserRechargeActivity.this, info);
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 调用微信支付完成后返回到当前窗口时处理事情
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A "resultCode" extra equal to "success" in any letter case counts as paid. With null
		// data nothing runs, including the super call.
		if (data != null) {
            Bundle bundle = data.getExtras();
            String resCode = bundle.getString("resultCode");
            if (!TextUtils.isEmpty(resCode) && resCode.equalsIgnoreCase("success")) {
            	//付款成功
            	Intent intent = new Intent(this, UserRechargeResultActivity.class);
            	startActivity(intent);
            	//充值打开结果页面后关闭当前窗口
            	finish();
            } else {
            	dismissProgressDialog();
            	backEnabled = true;
    			AppUtils.showToastById(R.string.pay_result_exception);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	/**
	 * 初始化充值金额按钮
	 */
	private void initAmountButtons() {
		TextView rechargeButton;
		// Views et_recharge_1 to et_recharge_6 are looked up by name. The first five show
		// amountOptions[0] to [4], and only the sixth, the custom-amount field, gets the focus
		// listener.
		for (int i = 1; i <= 6; i++) {
			rechargeButton = (TextView) findViewById(getResources().getIdentifier("et_recharge_" + i, "id", getPackageName()));
			if (i < 6) rechargeButton.setText(amountOptions[i-1]);
			rechargeButton.setOnClickListener(this);
			if (i == 6) rechargeButton.setOnFocusChangeListener(this);
		}
		
		((EditText)findViewById(R.id.et_recharge_6)).setFilters(new InputFilter[]{new NumberRangeFilter(this, 7)});
		
		findViewById(R.id.tv_submit_recharge).setOnClickListener(this);
		
		//防止键盘一上来就弹出来
		findViewById(R.id.view).setFocusable(true);
        findViewById(R.id.view).setFocusableInTouchMode(true);
        findViewById(R.id.view).requestFocus();
	}
	
	/**
	 * 选择充值金额
	 */
	private void selectAmount(int index) {
		// selectedIndex is zero-based: button 3 gives 2, and the custom field (6) gives 5.
		selectedIndex = index - 1;
		
		// For a preset, moving focus to the plain view takes it from the custom field, and
		// onFocusChange then clears that field's text.
		if (index != 6) {
			com.util.AppUtils.hideKeyboard(this);
			findViewById(R.id.view).setFocusable(true);
	        findViewById(R.id.view).setFocusableInTouchMode(true);
	        findViewById(R.id.view).requestFocus();
		}
		
		TextView amountButton;
		for (int i = 1; i <= 6; i++) {
			amountButton = (TextView) findViewById(getResources().getIdentifier("et_recharge_" + i, "id", getPackageName()));
			
			if (i != index) {
				amountButton.setTextColor(getResources().getColor(R.color.recharge_text_default));
				amountButton.setBackgroundResource(R.drawable.selector_recharge_default);
			} else {
				amountButton.setTextColor(getResources().getColor(R.color.white));
				amountButton.setBackgroundResource(R.drawable.selector_recharge_selected);
			}
		}
	}
	
	/**
	 * 提交充值
	 */
	private void submitRecharge() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		int amount = 0;
		// With selectedIndex 2 and options "10,20,50,...", amount is 50. Index 5 reads the custom
		// field, where empty or non-numeric text leaves 0 and triggers the toast below.
		if (selectedIndex < 5) {
			amount = Integer.parseInt(amountOptions[selectedIndex]);
		} else {
			try {
				amount = Integer.parseInt(((EditText) findViewById(R.id.et_recharge_6)).getText().toString());
			} catch (Exception e) {
			}
		}
		if (amount < 1) {
			AppUtils.showToastById(R.string.user_recharge_amount_should_more_than_zero);
			return;
		}
		// Accepted amounts run from 1 to 5000000 inclusive.
		if (amount > 5000000) {
			AppUtils.showToastById(R.string.user_amount_can_not_more_than_five_million);
			return;
		}
		
		showProgressDialog(1002);
		// Back stays disabled until onTaskFinished or a non-success payment result turns it on
		// again.
		backEnabled = false;
		params.put("money", String.valueOf(amount));
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetWechatPayId, params, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_recharge_1:
				selectAmount(1);
				break;
			case R.id.et_recharge_2:
				selectAmount(2);
				break;
			case R.id.et_recharge_3:
				selectAmount(3);
				break;
			case R.id.et_recharge_4:
				selectAmount(4);
				break;
			case R.id.et_recharge_5:
				selectAmount(5);
				break;
			case R.id.et_recharge_6:
				selectAmount(6);
				break;
				
			case R.id.tv_submit_recharge:
				// The agreement box must be checked before anything is submitted.
				if (!agreeCheckBox.isChecked()) {
					AppUtils.showToastById(R.string.user_recharge_should_agree_first);
					break;
				}
				submitRecharge();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing the custom field selects it, and leaving it wipes the typed amount.
		if (hasFocus) {
			this.selectAmount(6);
		} else {
			((EditText)v).setText(null);
		}
	}

}
