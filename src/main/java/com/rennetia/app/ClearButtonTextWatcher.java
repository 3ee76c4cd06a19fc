/*
 * Shows a field's clear button while the field has text and hides it when the field is empty; each
 * subclass names its button through clearButton.
 */
package com.rennetia.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入不为空时显示它的清除按钮
 */
abstract class ClearButtonTextWatcher implements TextWatcher {
    final PersonalInfoSetActivity activity;

    ClearButtonTextWatcher(PersonalInfoSetActivity activity) {
        this.activity = activity;
    }

    /** 该输入框的清除按钮 */
    abstract View clearButton();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift.
        // clearButton is called again on every change.
        clearButton().setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
