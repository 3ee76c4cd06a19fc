/*
 * Checks the three password fields of the personal-info screen in order. Once all pass, it sends a
 * password-change request holding the old and new passwords, each salted and hashed, and the
 * activity receives the result.
 */
package com.rennetia.app;

import android.text.TextUtils;
import android.view.View;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.HashUtil;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

class ChangePasswordListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;
    /**
     * Four toast texts, used by index: 0 for an empty old password, 1 for an empty new password, 2
     * for an empty confirmation, 3 for a mismatch.
     */
    private final String[] messages;

    ChangePasswordListener(PersonalInfoSetActivity activity, String[] messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public void onClick(View view) {
        String oldPassword = this.activity.firstInput.getText().toString();
        String newPassword = this.activity.secondInput.getText().toString();
        String confirmPassword = this.activity.thirdInput.getText().toString();
        // Only the first failing check shows a toast. For example, a new password "abc12" (5
        // characters) stops at the length check even if the confirmation is empty.
        if (TextUtils.isEmpty(oldPassword))
            AppUtils.showToast(this.messages[0]);
        else if (TextUtils.isEmpty(newPassword))
            AppUtils.showToast(this.messages[1]);
        else if (newPassword.length() < 6) {
            AppUtils.showToastById(R.string.password_short);
        } else if (TextUtils.isEmpty(confirmPassword))
            AppUtils.showToast(this.messages[2]);
        else if (!newPassword.equals(confirmPassword)) {
            AppUtils.showToast(this.messages[3]);
        } else {
            try {
                // passwords are salted and hashed twice before sending
                HashMap<String, Object> params = new HashMap<String, Object>();
                // Both fields use the same constant prefix and double hash, so a change to one
                // must be made to the other too.
                params.put("password", HashUtil.hash(HashUtil.hash("jw134#%pqNLVfn" + oldPassword)));
                params.put("newPassword", HashUtil.hash(HashUtil.hash("jw134#%pqNLVfn" + newPassword)));
                ApiManager.getInstance().execute(TaskType.TaskOrMethod_UpdateUserPwd, params, this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
