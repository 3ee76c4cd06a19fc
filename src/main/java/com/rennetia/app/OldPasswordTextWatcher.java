/*
 * Clear-button watcher whose button is the activity's clearFirstInputButton field, read at each
 * change.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 旧密码不为空时显示清除按钮
 */
class OldPasswordTextWatcher extends ClearButtonTextWatcher {

    OldPasswordTextWatcher(PersonalInfoSetActivity activity) {
        super(activity);
    }

    @Override
    View clearButton() {
        return this.activity.clearFirstInputButton;
    }
}
