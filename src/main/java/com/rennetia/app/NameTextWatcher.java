package com.rennetia.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 昵称不为空时显示清除按钮
 */
class NameTextWatcher implements TextWatcher {
    final PersonalInfoSetActivity activity;

    NameTextWatcher(PersonalInfoSetActivity paramPersonalInfoSetActivity) {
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
        this.activity.findViewById(R.id.iv_icon_clear_nick_name).setVisibility(paramEditable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
