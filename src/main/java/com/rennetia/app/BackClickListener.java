package com.rennetia.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PrefectureActivity activity;

    BackClickListener(PrefectureActivity paramPrefectureActivity) {
        this.activity = paramPrefectureActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
