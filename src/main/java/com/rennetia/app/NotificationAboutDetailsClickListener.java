/*
 * Opens the notice details screen for a tapped row, titling it by the activity's notice type and
 * passing the chosen notice entity as a serializable extra.
 */
package com.rennetia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Description: 点击进入通知公告详情
 */
class NotificationAboutDetailsClickListener implements android.widget.AdapterView.OnItemClickListener {
    final NotificationAboutActivity activity;

    NotificationAboutDetailsClickListener(NotificationAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity, NotificationAboutDetailsActivity.class);
        // Types 1 and 2 pick their own titles; any other value falls back to the third title.
        if (activity.noticeType == 1) {
            intent.putExtra("title", activity.getString(R.string.notification_about_title_1));
        } else if (activity.noticeType == 2) {
            intent.putExtra("title", activity.getString(R.string.notification_about_title_2));
        } else {
            intent.putExtra("title", activity.getString(R.string.notification_about_title_3));
        }

        Bundle bundle = new Bundle();
        // The position is shifted by one, so row 1 maps to item 0 and row 0 is not treated as an
        // item.
        bundle.putSerializable("notice_details", activity.entity.getItems().get(i - 1));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
