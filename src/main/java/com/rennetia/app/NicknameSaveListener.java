/*
 * Saves a new nickname from the personal-info screen. It trims the field and shows a toast if
 * nothing is left; otherwise it shows a progress dialog and sends an update-user-info request,
 * whose result goes to the activity.
 */
package com.rennetia.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

class NicknameSaveListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;

    NicknameSaveListener(PersonalInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Because of the trim, a nickname made only of spaces counts as empty.
        String nickname = ((EditText) this.activity.findViewById(R.id.et_nick_name)).getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            AppUtils.showToastById(R.string.empty_input_nickname);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("nickName", nickname);
        this.activity.showProgressDialog(100);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_UpdateUserInfo, params, this.activity);
    }
}
