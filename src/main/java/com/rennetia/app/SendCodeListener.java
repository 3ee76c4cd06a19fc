/*
 * Requests a login verification code for the phone number entered on the personal-info screen. If
 * the number fails the mobile-number check, it shows an error toast instead; otherwise the
 * activity receives the result.
 */
package com.rennetia.app;

import android.view.View;
import android.widget.EditText;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.AppUtils;

import java.util.HashMap;

class SendCodeListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;

    SendCodeListener(PersonalInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String editPhone = ((EditText) this.activity.findViewById(R.id.et_bond_number)).getText().toString();
        if (!AppUtils.isMobileNumber(editPhone)) {
            com.rennetia.app.util.AppUtils.showToastById(R.string.login_msg_error);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", editPhone);
            // In phone-binding mode the request also carries type 4; otherwise only the phone is
            // sent.
            if (this.activity.isBindPhone())
                params.put("type", "4");
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetLoginCode, params, this.activity);
        }
    }
}
