/*
 * Clear-button watcher for the verification code field; its button is looked up by id on each text
 * change.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 验证码不为空时显示清除按钮
 */
class CodeTextWatcher extends ClearButtonTextWatcher {

    CodeTextWatcher(PersonalInfoSetActivity activity) {
        super(activity);
    }

    @Override
    View clearButton() {
        return this.activity.findViewById(R.id.iv_icon_clear_code);
    }
}
