/*
 * Submits the phone form of the personal-info screen after checking the number and the entered
 * code. Outside binding mode it sends an update-user-info request with phone and code. In binding
 * mode it either binds the current user id to openId or, with no user id, checks the two password
 * fields and registers a new account. That account carries phone, password and nickname, plus
 * openId and head image when present. Every request reports back to the activity.
 */
package com.rennetia.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.AppUtils;

import java.util.HashMap;

class SubmitInfoListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;

    SubmitInfoListener(PersonalInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String phone = ((EditText) this.activity.findViewById(R.id.et_bond_number)).getText().toString();
        HashMap<String, Object> params;
        if (!AppUtils.isMobileNumber(phone)) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.login_msg_error);
        } else if (TextUtils.isEmpty(this.activity.verificationCode) && this.activity.countdownSeconds == 0) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.code_input_hint);
        } else {
            String code = ((EditText) this.activity.findViewById(R.id.et_code)).getText().toString();
            if (TextUtils.isEmpty(code)) {
                com.rennetia.app.util.AppUtils.showToastById(R.string.login_code_empty);
            } else if (!TextUtils.isEmpty(this.activity.verificationCode) && !this.activity.verificationCode.equals(code)) {
                com.rennetia.app.util.AppUtils.showToastById(R.string.register_code_error);
            } else {
                String cPwd = this.activity.secondInput.getText().toString();
                String pwdCfm = this.activity.thirdInput.getText().toString();
                params = new HashMap<String, Object>();
                params.put("phone", phone);
                params.put("code", code);
                // a new account's passwords are checked first, and its dialog is shown once they pass
                if (!this.activity.isBindPhone() || this.activity.hasUserId)
                    this.activity.showProgressDialog(100);
                // The nested if has no braces, so the else below pairs with isBindPhone() and runs
                // only outside binding mode.
                if (this.activity.isBindPhone())
                    if (this.activity.hasUserId) {
                        // Binding adds openId as name and the user id, on top of the phone and
                        // code already set.
                        params.put("name", this.activity.openId);
                        params.put("code", code);
                        params.put("id", this.activity.userId);
                        ApiManager.getInstance().execute(TaskType.TaskOrMethod_WeChatBinding, params, this.activity);
                    } else if (TextUtils.isEmpty(cPwd)) {
                        com.rennetia.app.util.AppUtils.showToastById(R.string.empty_password);
                    } else if (cPwd.length() < 6) {
                        com.rennetia.app.util.AppUtils.showToastById(R.string.password_short);
                    } else if (TextUtils.isEmpty(pwdCfm)) {
                        com.rennetia.app.util.AppUtils.showToastById(R.string.empty_password_again);
                    } else {
                        // On a mismatch the method returns before anything is sent or any dialog
                        // is shown.
                        if (!cPwd.equals(pwdCfm)) {
                            com.rennetia.app.util.AppUtils.showToastById(R.string.password_not_equal);
                            return;
                        }
                        params.put("account", phone);
                        params.put("password", cPwd);
                        params.put("nickName", this.activity.nickname);
                        params.put("code", code);
                        // With an openId, the registration is tagged type 2 and carries the openId
                        // as name.
                        if (!TextUtils.isEmpty(this.activity.openId)) {
                            params.put("name", this.activity.openId);
                            params.put("type", "2");
                        }
                        if (!TextUtils.isEmpty(this.activity.headImageUrl))
                            params.put("image", this.activity.headImageUrl);
                        this.activity.showProgressDialog(100);
                        ApiManager.getInstance().execute(TaskType.TaskOrMethod_UserRegist, params, this.activity);
                    }
                else
                    ApiManager.getInstance().execute(TaskType.TaskOrMethod_UpdateUserInfo, params, this.activity);
            }
        }
    }
}
