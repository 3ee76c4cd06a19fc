/*
 * Closes the prefecture screen when the view this listener is attached to is clicked.
 */
package com.rennetia.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PrefectureActivity activity;

    BackClickListener(PrefectureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
