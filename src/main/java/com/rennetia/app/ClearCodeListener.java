/*
 * Empties the verification-code field of the personal-info screen when clicked; it sends nothing
 * and changes no other state.
 */
package com.rennetia.app;

import android.view.View;
import android.widget.EditText;

class ClearCodeListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;

    ClearCodeListener(PersonalInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((EditText) this.activity.findViewById(R.id.et_code)).setText(null);
    }
}
