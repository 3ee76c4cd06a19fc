/*
 * Clear-button watcher for the nickname field; its button is looked up by id on each text change.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 昵称不为空时显示清除按钮
 */
class NameTextWatcher extends ClearButtonTextWatcher {

    NameTextWatcher(PersonalInfoSetActivity activity) {
        super(activity);
    }

    @Override
    View clearButton() {
        return this.activity.findViewById(R.id.iv_icon_clear_nick_name);
    }
}
