package com.rennetia.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 确认密码不为空时显示清除按钮
 */
class ConfirmPasswordTextWatcher implements TextWatcher {
    final PersonalInfoSetActivity activity;

    ConfirmPasswordTextWatcher(PersonalInfoSetActivity paramPersonalInfoSetActivity) {
        this.activity = paramPersonalInfoSetActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        this.activity.clearThirdInputButton.setVisibility(paramEditable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
