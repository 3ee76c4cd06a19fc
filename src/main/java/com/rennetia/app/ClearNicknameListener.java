/*
 * Empties the nickname field of the personal-info screen when clicked, looking the field up by id
 * each time and changing nothing else.
 */
package com.rennetia.app;

import android.view.View;
import android.widget.EditText;

class ClearNicknameListener implements View.OnClickListener {
    final PersonalInfoSetActivity activity;

    ClearNicknameListener(PersonalInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((EditText) this.activity.findViewById(R.id.et_nick_name)).setText(null);
    }
}
