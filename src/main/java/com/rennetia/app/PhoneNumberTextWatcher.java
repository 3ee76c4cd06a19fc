/*
 * Clear-button watcher for the phone number field; its button is looked up by id on each text
 * change.
 */
package com.rennetia.app;

import android.view.View;

/**
 * 手机号不为空时显示清除按钮
 */
class PhoneNumberTextWatcher extends ClearButtonTextWatcher {

    PhoneNumberTextWatcher(PersonalInfoSetActivity activity) {
        super(activity);
    }

    @Override
    View clearButton() {
        return this.activity.findViewById(R.id.iv_icon_clear_bond_number);
    }
}
