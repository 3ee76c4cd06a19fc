/*
 * Clear-button watcher whose button is the activity's clearSecondInputButton field, read at each
 * change.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 新密码不为空时显示清除按钮
 */
class NewPasswordTextWatcher extends ClearButtonTextWatcher {

    NewPasswordTextWatcher(PersonalInfoSetActivity activity) {
        super(activity);
    }

    @Override
    View clearButton() {
        return this.activity.clearSecondInputButton;
    }
}
