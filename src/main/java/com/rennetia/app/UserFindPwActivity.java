/*
 * Resets a forgotten password in two server steps. The code button requests an SMS code for a
 * valid mobile number, and a positive "seconds" in the reply disables the button and starts a
 * countdown. Submit checks the phone, code, password length and confirmation, then sends
 * TaskOrMethod_UserFindPassword. Both replies come back through onTaskFinished, which dismisses
 * the progress dialog and dispatches by task type.
 */
package com.rennetia.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.AppUtils;
import com.rennetia.app.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONObject;

@ContentView(R.layout.act_user_find_pw)
public class UserFindPwActivity extends BaseActivity {
	@ViewInject(R.id.act_user_find_pw_code_btn)
	Button getCodeButton;
	/**
	 * Set from the reply's item.seconds before startCountdown runs.
	 */
	int countdownSeconds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
        findViewById(R.id.app_title_layout_right).setVisibility(View.GONE);

	}

    /**
     * 提交重置
     */
    private void submitReset() {
        // The checks run in a fixed order, and the first failure toasts and returns without
        // sending anything. For example, a valid phone and code with password "12345" stop at the
        // length check, because 5 < 6.
        String phone = ((EditText) findViewById(R.id.act_user_find_pw_mobile_edt))
                .getText().toString();
        if (TextUtils.isEmpty(phone)
                || !AppUtils.isMobileNumber(phone)) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.info_error_mobile);
            return;
        }

        String code = ((EditText) findViewById(R.id.act_user_find_pw_code_edt))
                .getText().toString();
        if (TextUtils.isEmpty(code)) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.info_error_get_code);
            return;
        }

        String newPassword = ((EditText) findViewById(R.id.act_user_find_pw_password_edt))
                .getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.info_error_password);
            return;
        }
        if (newPassword.length() < 6) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.info_error_password_length);
            return;
        }

        String confirmPassword = ((EditText) findViewById(R.id.act_user_find_pw_check_password_edt))
                .getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.info_error_confirm_password);
            return;
        }

        // The comparison is exact and case-sensitive, so "abc123" and "ABC123" are rejected as
        // different.
        if (!newPassword.equals(confirmPassword)) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.info_error_password_is_not_same);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The dialog opens before the request is sent and is dismissed at the start of
        // onTaskFinished.
        showProgressDialog(100);
        params.put("phone", phone);
        params.put("password", newPassword);
        // Because of the equality check above, "password" and "newPassword" always carry the same
        // value here.
        params.put("newPassword", confirmPassword);
        params.put("code",code);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_UserFindPassword, params, this);
    }

    @Override
    public void onTaskStart(TaskType taskType) {

    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean success) {
        dismissProgressDialog();
        // Error results show their message. A result that is neither an Error nor a JSONObject is
        // ignored.
        if (result instanceof Error) {
            com.rennetia.app.util.AppUtils.showToast(((Error) result).getMessage());
        } else if (result instanceof JSONObject) {
            switch (taskType) {
                case TaskOrMethod_GetLoginCode: {
                    // optInt yields 0 when "result" is absent, so a reply without it counts as
                    // failure.
                    if (((JSONObject) result).optInt("result") == 1) {
                        countdownSeconds = ((JSONObject) result)
                                .optJSONObject("item").optInt("seconds");
                        // If seconds is 0 or negative, no countdown starts and the code button
                        // stays enabled.
                        if (countdownSeconds > 0) {
                            startCountdown();
                        }
                    } else {
                        com.rennetia.app.util.AppUtils.showToastById(R.string.info_get_loginCode_error);
                    }
                }
                break;
                // Only result 1 counts as success; another failure result shows the server's msg.
                case TaskOrMethod_UserFindPassword: {//找回密码
                    if (((JSONObject) result).optInt("result") == 1) {
                        com.rennetia.app.util.AppUtils.showToastById(R.string.info_found_password_is_success);
                        finish();
                    } else {
                        com.rennetia.app.util.AppUtils.showToast(((JSONObject) result).optString("msg"));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onTaskCancelled(TaskType taskType) {

    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // The button is disabled before the countdown begins, so taps cannot send another code
        // request.
        getCodeButton.setEnabled(false);
        Handler handler = new FindPwCountdownHandler(this);
        // A delay of 0 queues the first tick on the handler instead of running it inline.
        handler.postDelayed(new FindPwCountdownRunnable(this, handler), 0);
    }

    @OnClick({ R.id.app_title_layout_back,R.id.act_user_find_pw_submit_btn,R.id.act_user_find_pw_code_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_title_layout_back: {
                finish();
                break;
            }
            case R.id.act_user_find_pw_submit_btn: {
                submitReset();
                break;
            }
            case R.id.act_user_find_pw_code_btn: {
                String mobile = ((EditText) findViewById(R.id.act_user_find_pw_mobile_edt))
                        .getText().toString();
                // Unlike submitReset, this path runs only the mobile-number check before sending
                // the code request.
                if (!AppUtils.isMobileNumber(mobile)) {
                    com.rennetia.app.util.AppUtils.showToastById(R.string.info_error_mobile);
                    return;
                }else{
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("phone", mobile);
                    params.put("type", "3");
                    ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetLoginCode, params, this);
                }

                break;
            }

        }
    }


}
