/*
 * Logs a user in by one of three paths: typed account and password, credentials handed back by
 * registration, or a social openId taken from an OAuth result. Each path shows a progress dialog
 * and sends TaskOrMethod_UserLogin through ApiManager with this activity as listener.
 * onTaskFinished closes the dialog and acts on the server's result code. A result of "1" ends the
 * activity after a success event. A result of "2" opens phone binding, whose result starts an
 * openId login. The profile fields set in onComplete are shared with the registration and binding
 * launches, and shareApi must be set in onCreate before the OAuth button or onActivityResult use
 * it.
 */
package com.rennetia.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.util.HashUtil;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 用户登录
 * 
 *
 */
@ContentView(R.layout.aty_user_login)
public class UserLoginActivity extends Activity implements TaskListener, UMAuthListener {
	
	@ViewInject(R.id.account_input)
	EditText accountInput;
	@ViewInject(R.id.password_input)
	EditText passwordInput;
	
	/**
	 * While openId is empty, the register button starts plain registration (request 256) rather
	 * than the one carrying the social profile (4096).
	 */
	protected String openId = "";
	protected String nickname = "";
	protected String headImageUrl = "";
	UMShareAPI shareApi;
	
	/**
	 * The hints array must hold at least two entries: index 0 is shown for an empty account and
	 * index 1 for an empty password, and in either case nothing is sent.
	 */
	private void attemptLogin(String account, String password)
	{
		String[] hints = getResources().getStringArray(
				R.array.activity_login_notice);
		if(TextUtils.isEmpty(account)){
			AppUtils.showToast(hints[0]);
			return;
		}
		else if(TextUtils.isEmpty(password)){
			AppUtils.showToast(hints[1]);
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("account", account);
			try {
			// The password sent is hash(hash(prefix + password)), a fixed prefix joined to the
			// typed text and hashed twice; if hashing throws, the trace is printed and no dialog
			// is shown or request sent.
			param.put("password", HashUtil.hash(HashUtil.hash("jw134#%pqNLVfn"
					+ password)));
				showProgressDialog(100);
				ApiManager.getInstance().execute(TaskType.TaskOrMethod_UserLogin, param, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTaskStart(TaskType type) {
		
	}

	@Override
	public void onTaskFinished(TaskType type, Object result, boolean isFromCache) {
		// The dialog is closed before the result type is checked, so an error or an unknown result
		// never leaves the spinner showing.
		dismissProgressDialog();
		if(result instanceof Error)
		{
			Error error = (Error)result;
			AppUtils.showToast(error.getMessage());
		}
		else if (result instanceof JSONObject){
			switch (type) {
			case TaskOrMethod_UserLogin:{
				// Result "1" means logged in, "2" means an openId with no bound account; any other
				// value only closes the dialog.
				if("1".equalsIgnoreCase(((JSONObject)result).optString("result"))){
					de.greenrobot.event.EventBus.getDefault().post(new Event(EventType.EventType_LoginSuccess));
					AppUtils.showToastById(R.string.login_success);
					finish();
				}
				else if("2".equalsIgnoreCase(((JSONObject)result).optString("result"))){
					// Binding gets the profile stored by onComplete, and its result comes back to
					// onActivityResult as request 10000.
					Intent intent = new Intent(this, PersonalInfoSetActivity.class);
					intent.putExtra("type", "bind_phone");
					intent.putExtra("openid", openId);
					intent.putExtra("nickname", nickname);
					intent.putExtra("headimage", headImageUrl);
					startActivityForResult(intent, 10000);
				}
			}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onTaskCancelled(TaskType type) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the share SDK first so it can finish an OAuth flow; this needs
		// shareApi from onCreate.
		shareApi.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			switch (requestCode) {
			// 256 and 4096 match the two registration launches in onClick; registration hands back
			// the new credentials, which are used to log in right away.
			case 256:
			case 4096:
			{
				// Relies on registration returning an intent with username and password extras.
				attemptLogin(data.getStringExtra("username"), data.getStringExtra("password"));
			}
				break;
			case 10000:
			{
				HashMap<String, Object> param = new HashMap<String, Object>();
				// Logs in with the openid returned by the binding screen, not with the openId
				// field.
				param.put("openId", data.getStringExtra("openid"));
				showProgressDialog(1000);
				ApiManager.getInstance().execute(TaskType.TaskOrMethod_UserLogin, param, UserLoginActivity.this);
			}
				break;

			default:
				break;
			}
		}
	}
	
	@OnClick({R.id.leftbtn, R.id.account_regist_btn, R.id.login_btn,R.id.weixin_login_btn,
		R.id.weibo_login_btn,R.id.password_find_btn})
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.leftbtn:
		{
			finish();
		}
			break;
		case R.id.account_regist_btn:
		{
			if(!TextUtils.isEmpty(openId)){
				Intent intent = new Intent(this, UserRegistActivity.class);
				intent.putExtra("openid", openId);
				intent.putExtra("nickname", nickname);
				intent.putExtra("headimage", headImageUrl);
				startActivityForResult(intent, 4096);
			}
			else{
				Intent intent = new Intent(this, UserRegistActivity.class);
				startActivityForResult(intent, 256);
			}
		}
			break;
		case R.id.login_btn:
		{
			attemptLogin(accountInput.getText().toString(), passwordInput.getText().toString());
		}
			break;
		case R.id.password_find_btn:{
			Intent intent = new Intent(this, UserFindPwActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.weixin_login_btn:
		{
			// Only WeChat has a case here, so a press on the Weibo button falls through to default
			// and does nothing.
			shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new LoginAuthListener(this));
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		shareApi = UMShareAPI.get(this);
	}

	/**
	 * Holds the dialog most recently built by onCreateDialog; showProgressDialog and
	 * dismissProgressDialog both act on it.
	 */
	ProgressDialog progressDialog;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// dismiss if shown
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Only id 1002 blocks back-press cancelling; 100, 1000 and 1001 can be cancelled.
		// showProgressDialog removes the id's earlier dialog first, so this runs on every show
		// and progressDialog is always the dialog shown.
		if(id == 1002){
			progressDialog.setCancelable(false);
		}
		else{
			progressDialog.setCancelable(true);
		}
		progressDialog.setOnCancelListener(new LoginCancelListener(this));
		return progressDialog;
	}
	
	public void showProgressDialog(int id) {
		try {
			removeDialog(id);
			showDialog(id);
			if(progressDialog != null){
				// The loading layout is set only after showDialog, on the dialog onCreateDialog
				// has just built; any exception in showing is swallowed.
				progressDialog.setContentView(R.layout.view_loading_layer_white);
			}
		} catch (Exception e) {
			
		}
	}

	public void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				// cancel() rather than dismiss(), so the cancel listener set in onCreateDialog
				// also runs when a task finishes.
				progressDialog.cancel();
			}
		} catch (Exception e) {
		}
	}

	public void onDialogDismissed() {
		
	}

	@Override
	public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
		// A missing key stores null. For example, with unionid "u1" the login sends {openId:
		// "u1"}, and a server result of "2" then opens binding with "u1", the nickname and the
		// image URL.
		openId = map.get("unionid");
		nickname = map.get("nickname");
		headImageUrl = map.get("headimgurl");
		showProgressDialog(1001);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("openId", openId);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_UserLogin, param, this);
	}

	@Override
	public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
		// Only a toast is shown; the stored profile fields stay as they were.
		AppUtils.showToastById(R.string.oauth_error);
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media, int i) {

	}
}
