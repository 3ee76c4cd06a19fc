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

    NicknameSaveListener(PersonalInfoSetActivity paramPersonalInfoSetActivity) {
        this.activity = paramPersonalInfoSetActivity;
    }

    @Override
    public void onClick(View paramView) {
        String str = ((EditText) this.activity.findViewById(R.id.et_nick_name)).getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            AppUtils.showToastById(R.string.empty_input_nickname);
            return;
        }
        HashMap<String, Object> localHashMap = new HashMap<String, Object>();
        localHashMap.put("nickName", str);
        this.activity.showProgressDialog(100);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_UpdateUserInfo, localHashMap, this.activity);
    }
}
