/*
 * Asks for a login verification code during registration: it reads the phone number, checks its
 * format and, if the number is valid, sends it to the get-code API, with the activity receiving
 * the response.
 */
package com.rennetia.app;

import android.view.View;
import android.widget.EditText;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

/**
 * 注册获取验证码事件
 *
 */
class RegistGetCodeListener implements View.OnClickListener{
    final UserRegistActivity activity;

    /**
     * this.activity = UserRegistActivity.this
     * @param activity UserRegistActivity.this
     */
    RegistGetCodeListener(UserRegistActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The number is not trimmed, so any surrounding spaces reach the format check as typed.
        String phone = ((EditText)activity.findViewById(R.id.et_account)).getText().toString();

        // This check uses com.util.AppUtils, a different class from the imported AppUtils that
        // shows the toast.
        if(!com.util.AppUtils.isMobileNumber(phone)){
            AppUtils.showToastById(R.string.user_login_phone_hint);      // invalid phone number format
        }
        else{
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", phone);
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetLoginCode, params, activity);  // get code
        }
    }
}
