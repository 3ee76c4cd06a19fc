/*
 * Screen for editing one profile item, chosen by the "type" intent extra: nickname, phone number
 * (retrieve-password or bind-phone look), or password. onCreate injects views, reads the extras,
 * then calls one init method that shows the matching layout section and attaches listener and
 * watcher objects built with this activity. Those same-package helpers can reach the
 * package-private fields. Server replies come back through onTaskFinished, which stores the
 * verification-code data. On the update, password, registration and WeChat binding branches it
 * finishes the screen, and registration and binding first return the openid to the caller.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.util.AppUtils;
import com.rennetia.app.util.LengthLimitFilter;

import org.json.JSONObject;

@ContentView(R.layout.activity_person_info_set)
public class PersonalInfoSetActivity extends BaseActivity {
	/**
	 * Overwritten in onCreate by the "type" extra; if that extra is absent it becomes null, no
	 * branch matches, and no section is set up.
	 */
	private String type = "name";
	@ViewInject(R.id.submit) Button submitButton;
	@ViewInject(R.id.et_first_input) EditText firstInput;
	@ViewInject(R.id.iv_icon_clear_first_input) ImageView clearFirstInputButton;
	@ViewInject(R.id.et_second_input) EditText secondInput;
	@ViewInject(R.id.iv_icon_clear_second_input) ImageView clearSecondInputButton;
	@ViewInject(R.id.et_third_input) EditText thirdInput;
	@ViewInject(R.id.iv_icon_clear_third_input) ImageView clearThirdInputButton;
	
	@ViewInject(R.id.tv_right_action) private TextView rightActionText;
	
	
	
	/**
	 * Shows the nickname row prefilled from the stored "nickName" user field; the right action
	 * saves it and the clear icon and watcher work on the same EditText.
	 */
	private void initNameView() {
		setTitleRes(R.string.persion_nick);

		findViewById(R.id.rl_et_name).setVisibility(View.VISIBLE);
		String s = ApiManager.getInstance().getUserInfoField("nickName");
		((EditText) findViewById(R.id.et_nick_name)).setText(s);

		rightActionText.setOnClickListener(new NicknameSaveListener(this));
		findViewById(R.id.iv_icon_clear_nick_name).setOnClickListener(new ClearNicknameListener(this));
		((EditText) findViewById(R.id.et_nick_name)).addTextChangedListener(new NameTextWatcher(this));
	}

	/**
	 * Both phone modes share one section and listeners; isBindPhone only picks the title,
	 * background colour and submit drawable. The submit button requests a code, while the right
	 * action submits the form.
	 */
	private void initPhoneView() { 
		if (isBindPhone()) {
			setTitleRes(R.string.binding_number);
			setContentBackgroundColor(Color.rgb(75, 220, 245));
			submitButton.setBackgroundResource(R.drawable.new_icon_set_bond_click);
		} else {
			setContentBackgroundColor(Color.rgb(176, 41, 35));
			setTitleRes(R.string.retrieve_password);
			submitButton.setBackgroundResource(R.drawable.new_icon_getcode_normal);
		}
		
		findViewById(R.id.rl_et_get_code_bond_number).setVisibility(View.VISIBLE);
		
		rightActionText.setOnClickListener(new SubmitInfoListener(this));
		((EditText) findViewById(R.id.et_bond_number)).addTextChangedListener(new PhoneNumberTextWatcher(this));
		findViewById(R.id.iv_icon_clear_code).setOnClickListener(new ClearCodeListener(this));
		((EditText) findViewById(R.id.et_code)).addTextChangedListener(new CodeTextWatcher(this));
		submitButton.setOnClickListener(new SendCodeListener(this));
	}

	/**
	 * The hint strings are handed to ChangePasswordListener; only the new and confirm fields are
	 * capped at 16 characters, and the old-password field has no filter.
	 */
	private void initPasswordView() {
		setTitleRes(R.string.reset_password);

		findViewById(R.id.rl_first_input).setVisibility(View.VISIBLE);
		String[] hints = getResources().getStringArray(R.array.text_change_password_notice);

		rightActionText.setOnClickListener(new ChangePasswordListener(this, hints));
		firstInput.addTextChangedListener(new OldPasswordTextWatcher(this));
		secondInput.addTextChangedListener(new NewPasswordTextWatcher(this));
		thirdInput.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
		secondInput.setFilters(new InputFilter[] {new LengthLimitFilter(16, this)});
		thirdInput.setFilters(new InputFilter[] {new LengthLimitFilter(16, this)});
	}
	
	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// Disabled before the countdown starts so another code cannot be requested while it runs;
		// the task is posted with zero delay and receives the same handler.
		submitButton.setEnabled(false);
		Handler handler = new CountdownHandler(this);
		handler.postDelayed(new CountdownTask(this, handler), 0);
	}
	
	/**
	 * True only for "bind_phone"; plain "phone" gets the retrieve-password look.
	 */
	final boolean isBindPhone() {
		return "bind_phone".equals(type);
	}

	/**
	 * Handles the clear icons for the three generic inputs and the bound number; setText(null)
	 * leaves the field empty.
	 */
	@OnClick({R.id.iv_icon_clear_first_input, R.id.iv_icon_clear_second_input, R.id.iv_icon_clear_third_input, R.id.iv_icon_clear_bond_number})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon_clear_first_input:
			firstInput.setText(null);
			break;
		case R.id.iv_icon_clear_second_input:
			secondInput.setText(null);
			break;
		case R.id.iv_icon_clear_third_input:
			thirdInput.setText(null);
			break;
		case R.id.iv_icon_clear_bond_number:
			((EditText) findViewById(R.id.et_bond_number)).setText(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Filled from the login-code reply; hasUserId records whether that reply carried a userId.
	 */
	String verificationCode = "";
	int countdownSeconds;
	String userId;
	boolean hasUserId = false;
	String openId;
	String nickname;
	String headImageUrl;

	@Override
	public void onTaskFinished(TaskType actionType, Object result, boolean isCacheData) {
		// The progress dialog is dismissed first so it closes on errors as well.
		dismissProgressDialog();
		// An Error result only shows its message and skips the dispatch.
		if (result instanceof Error) {
			AppUtils.showToast(((Error) result).getMessage());
		} else {
			switch (actionType) {
			case TaskOrMethod_GetLoginCode:
				// optInt also converts the string "1", so a reply with result "1" or 1 passes here
				// just as it does the string check in the registration branch.
				if (((JSONObject) result).optInt("result") == 1) {
					verificationCode = ((JSONObject) result).optJSONObject("item").optString("code");
					countdownSeconds = ((JSONObject) result).optJSONObject("item").optInt("seconds");
					
					// Without a userId in bind-phone mode, the first input is shown and the second
					// hidden.
					if (((JSONObject) result).optJSONObject("item").has("userId")) {
						userId = ((JSONObject) result).optJSONObject("item").optString("userId");
						hasUserId = true;
					} else {
						if (isBindPhone()) {
							findViewById(R.id.rl_first_input).setVisibility(View.VISIBLE);
							findViewById(R.id.rl_second_input).setVisibility(View.GONE);
						}
						hasUserId = false;
					}
					
					// A missing or zero "seconds" leaves the submit button enabled with no
					// countdown.
					if (countdownSeconds > 0) {
						startCountdown();
					}
				} else {
					AppUtils.showToastById(R.string.loading_failed);
				}
				break;
			case TaskOrMethod_UserRegist:
				if ("1".equalsIgnoreCase(((JSONObject) result).optString("result"))) {
					Intent intent = new Intent();
					intent.putExtra("openid", openId);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					AppUtils.showToastById(R.string.login_phone_failed);
				}
				break;
			// The screen finishes whether or not the update succeeded; only the toast differs.
			case TaskOrMethod_UpdateUserInfo:
				if (((JSONObject) result).optInt("result") == 1) {
					AppUtils.showToastById(R.string.change_succeed);
				} else {
					AppUtils.showToastById(R.string.change_failed);
				}
				finish();
				break;
			case TaskOrMethod_UpdateUserPwd:
				if (((JSONObject) result).optInt("result") == 1) {
					AppUtils.showToastById(R.string.change_succeed);
				} else {
					AppUtils.showToastById(R.string.change_failed);
				}
				finish();
				break;
			// No result field is checked: any non-Error reply is treated as a successful binding.
			case TaskOrMethod_WeChatBinding:
				Intent intent = new Intent();
				intent.putExtra("openid", openId);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setContentBackgroundColor(getResources().getColor(R.color.grey));
		setTitleColor(Color.WHITE);
		rightActionText.setText(R.string.activity_setting_submit);
		rightActionText.setTextSize(14);
		rightActionText.setTextColor(Color.WHITE);
		rightActionText.setVisibility(View.VISIBLE);
		
		try {
			type = getIntent().getStringExtra("type");
			openId = getIntent().getStringExtra("openid");
			nickname = getIntent().getStringExtra("nickname");
			headImageUrl = getIntent().getStringExtra("headimage");
		} catch (Exception e) {
		}
		// Exactly one init method runs, so only that mode's listeners are attached.
		if ("name".equals(type)) {
			initNameView();
		} else if ("phone".equals(type) || "bind_phone".equals(type)) {
			initPhoneView();
		} else if ("password".equals(type)) {
			initPasswordView();
		}
	}
	
	@Override
	public void onEventMainThread(Event event) {
		// Only passes the event to the base class; this screen adds no handling.
		super.onEventMainThread(event);
	}
}
