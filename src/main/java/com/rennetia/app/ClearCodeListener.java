package com.rennetia.app;

import android.view.View;
import android.widget.EditText;

class ClearCodeListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;

    ClearCodeListener(PersonalInfoSetActivity paramPersonalInfoSetActivity) {
        this.activity = paramPersonalInfoSetActivity;
    }

    @Override
    public void onClick(View paramView) {
        ((EditText) this.activity.findViewById(R.id.et_code)).setText(null);
    }
}
