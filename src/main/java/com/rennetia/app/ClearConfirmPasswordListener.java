package com.rennetia.app;

import android.view.View;
import android.widget.EditText;

class ClearConfirmPasswordListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;

    ClearConfirmPasswordListener(PersonalInfoSetActivity paramPersonalInfoSetActivity) {
        this.activity = paramPersonalInfoSetActivity;
    }

    @Override
    public void onClick(View paramView) {
        ((EditText) this.activity.findViewById(R.id.et_code)).setText(null);
    }
}
