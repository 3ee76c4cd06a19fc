/*
 * Opens the notice details screen on any row tap; unlike the details listener it passes no title
 * or notice extras, so the row position is not used.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Description: 显示通知公告
 */
class NotificationAboutOpenListener implements AdapterView.OnItemClickListener {
    final NotificationAboutActivity activity;

    NotificationAboutOpenListener(NotificationAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.startActivity(new Intent(activity, NotificationAboutDetailsActivity.class));
    }
}
