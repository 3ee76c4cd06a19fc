package com.rennetia.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入不为空时显示它的清除按钮
 */
abstract class ClearButtonTextWatcher implements TextWatcher {
    final PersonalInfoSetActivity activity;

    ClearButtonTextWatcher(PersonalInfoSetActivity paramPersonalInfoSetActivity) {
        this.activity = paramPersonalInfoSetActivity;
    }

    /** 该输入框的清除按钮 */
    abstract View clearButton();

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        clearButton().setVisibility(paramEditable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
