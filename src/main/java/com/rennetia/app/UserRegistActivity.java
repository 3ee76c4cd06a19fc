/*
 * Runs the account registration screen. It can prefill the nickname and carry over an optional
 * openid and head image from the launching intent, then checks the form and sends a registration
 * request through ApiManager. Replies come back through the TaskListener callbacks: a code reply
 * stores the server's verification code and starts a countdown, and a successful registration
 * returns the account and password to the caller via setResult before finishing.
 */
package com.rennetia.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;
import com.util.AppUtils;
import com.rennetia.app.util.LengthLimitFilter;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户注册
 * 
 */
@ContentView(R.layout.activity_regist)
public class UserRegistActivity extends Activity implements TaskListener {

	/**
	 * Created lazily in onCreateDialog and shared by showProgressDialog and dismissProgressDialog,
	 * so it stays null until the first dialog is requested.
	 */
	protected ProgressDialog progressDialog;
	@ViewInject(R.id.send_code)
	Button sendCodeButton;
	@ViewInject(R.id.cb_agreement)
	private CheckBox agreeCheckBox;
	/**
	 * Filled from the "seconds" field of the code reply; the countdown only starts when this is
	 * above zero.
	 */
	int secondsLeft;

	private String account;
	private String password;
	/**
	 * Stays empty until a code reply arrives, and while empty submitRegister skips comparing the
	 * typed code locally.
	 */
	private String verifyCode = "";

	private String openId = "";
	private String headImage = "";
	private String nickName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection must run before initViews, because sendCodeButton and agreeCheckBox are
		// injected fields and would still be null otherwise.
		ViewUtils.inject(this);
		initViews();

	}

	/** 初始化view */
	private void initViews() {
		try {
			// getStringExtra returns null when an extra is absent, so these fields may hold null;
			// every later use goes through TextUtils.isEmpty, which treats null as empty.
			openId = getIntent().getStringExtra("openid");
			headImage = getIntent().getStringExtra("headimage");
			nickName = getIntent().getStringExtra("nickname");
		} catch (Exception ex) {

		}

		if (!TextUtils.isEmpty(nickName)) {
			((EditText) findViewById(R.id.et_nick_name)).setText(nickName);
		}

		sendCodeButton.setOnClickListener(new RegistGetCodeListener(this));
		((EditText) findViewById(R.id.et_password)).setFilters(new InputFilter[] {new LengthLimitFilter(16, this)});
		((EditText) findViewById(R.id.et_confirm_password)).setFilters(new InputFilter[] {new LengthLimitFilter(16, this)});

		findViewById(R.id.tv_agreement).setOnClickListener(new RegistAgreementClickListener(this));
	}

	@OnClick({ R.id.back, R.id.btn_regist })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_regist:
			submitRegister();
		}
	}

	private void submitRegister() {
		account = ((EditText) findViewById(R.id.et_account)).getText().toString();
		password = ((EditText) findViewById(R.id.et_password)).getText().toString();
		String confirmPassword = ((EditText) findViewById(R.id.et_confirm_password)).getText().toString();
		String nickName = ((EditText) findViewById(R.id.et_nick_name)).getText().toString();
		String code = ((EditText) findViewById(R.id.et_verify_code)).getText().toString();
		String refferee = ((EditText) findViewById(R.id.et_refferee)).getText().toString();

		// The checks run in a fixed order, and the first one that fails shows a single toast and
		// returns without sending anything.
		if (TextUtils.isEmpty(account)) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_account_empty);
			return;
		}
		if (!AppUtils.isMobileNumber(account) && !AppUtils.isEmail(account)) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_account_failed);
			return;
		}
		// Only a minimum length is checked here; a five-character password is rejected, while a
		// six-character one passes.
		if (password.length() < 6) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_password_too_short);
			return;
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_confirm_pwd);
			return;
		}
		if (!password.equals(confirmPassword)) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_confirm_pwd_mismatch);
			return;
		}
		if (TextUtils.isEmpty(nickName)) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_nickname_empty);
			return;
		}
		if (TextUtils.isEmpty(code)) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_code_empty);
			return;
		}
		// Compares only when a code was received, so with verifyCode "4821" a typed "4812" is
		// rejected locally; before any reply arrives, any non-empty code is sent.
		if (!TextUtils.isEmpty(verifyCode) && !code.equals(verifyCode)) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_code_error);
			return;
		}
		if (!agreeCheckBox.isChecked()) {
			com.rennetia.app.util.AppUtils.showToastById(R.string.toast_should_agree);
			return;
		}

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("account", account);
		paramsMap.put("password", password);
		paramsMap.put("nickName", nickName);
		paramsMap.put("code", code);
		// Passing an openId switches the request to type "2"; without it, no type key is sent at
		// all.
		if (!TextUtils.isEmpty(openId)) {
			paramsMap.put("openId", openId);
			paramsMap.put("type", "2");
		}
		if (!TextUtils.isEmpty(headImage)) {
			paramsMap.put("image", headImage);
		}

		if (!TextUtils.isEmpty(refferee)) {
			// The referee is accepted if it is a mobile number or exactly five characters long, so
			// "AB123" passes and "AB12" fails; this check comes after the map is filled but still
			// before anything is sent.
			if (!AppUtils.isMobileNumber(refferee) && refferee.length() != 5) {
				com.rennetia.app.util.AppUtils.showToastById(R.string.toast_refferee_failed);
				return;
			}
			paramsMap.put("referrer", refferee);
		}

		// Id 100 is not 1002, so onCreateDialog makes this dialog cancelable, and cancelling it
		// calls RegistCancelListener.
		showProgressDialog(100);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_UserRegist, paramsMap, this);
	}

	private void startCountdown() {
		sendCodeButton.setEnabled(false);
		Handler handler = new RegistCountdownHandler(this);
		// A zero delay posts the first tick to the handler's queue instead of running it inline.
		handler.postDelayed(new RegistCountdownRunnable(this, handler), 0);
	}

	public void onCountdownEnd() {
	}

	public void showProgressDialog(int id) {
		try {
			// The first showDialog call for an id runs onCreateDialog, which assigns
			// progressDialog, so the null check below only fails if dialog creation itself failed.
			showDialog(id);
			if (progressDialog != null)
				progressDialog.setContentView(R.layout.progress_dialog);
		} catch (Exception ex) {

		}
	}

	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.cancel();
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Cancels any dialog still showing before the field is pointed at the new one, so a
		// previous dialog is not left on screen without a reference.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		if (id == 1002)
			progressDialog.setCancelable(false);
		else
			progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new RegistCancelListener(this));
		return progressDialog;
	}

	@Override
	public void onTaskStart(TaskType taskType) {

	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean isSuccess) {
		dismissProgressDialog();
		// Error results show their own message, whatever the task type.
		if (result instanceof Error) {
			com.rennetia.app.util.AppUtils.showToast(((Error) result).getMessage());
		} else if (result instanceof JSONObject) {
			switch (taskType) {
			case TaskOrMethod_GetLoginCode:
				// The code reply's result is read as an int, while the registration reply at the
				// next case is compared as the string "1".
				if (((JSONObject) result).optInt("result") == 1) {
					verifyCode = ((JSONObject) result).optJSONObject("item").optString("code");
					secondsLeft = ((JSONObject) result).optJSONObject("item").optInt("seconds");
					if (secondsLeft > 0)
						startCountdown();
				} else {
					com.rennetia.app.util.AppUtils.showToastById(R.string.toast_send_code_error);
				}
				break;
			case TaskOrMethod_UserRegist:
				if ("1".equalsIgnoreCase(((JSONObject) result).optString("result"))) {
					com.rennetia.app.util.AppUtils.showToastById(R.string.toast_regist_success);
					Intent intent = new Intent();
					intent.putExtra("username", account);
					intent.putExtra("password", password);
					// Hands the credentials just typed back to the caller, which can use them to
					// log in.
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					com.rennetia.app.util.AppUtils.showToastById(R.string.toast_regist_error);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTaskCancelled(TaskType taskType) {

	}

}
