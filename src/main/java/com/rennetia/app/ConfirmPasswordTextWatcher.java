/*
 * Clear-button watcher whose button is the activity's clearThirdInputButton field, read anew at
 * each text change.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 确认密码不为空时显示清除按钮
 */
class ConfirmPasswordTextWatcher extends ClearButtonTextWatcher {

    ConfirmPasswordTextWatcher(PersonalInfoSetActivity activity) {
        super(activity);
    }

    @Override
    View clearButton() {
        return this.activity.clearThirdInputButton;
    }
}
