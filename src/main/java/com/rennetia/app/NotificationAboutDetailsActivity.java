/*
 * Displays one notice passed as a Serializable under the "notice_details" extra. It shows the
 * title in both the title bar and a text view, the update date as yyyy-MM-dd, and the content
 * rendered from HTML. Each field is filled only when the notice is non-null and that field has
 * text, and the content falls back to a default string.
 */
package com.rennetia.app;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.NotificationEntity.NotificationItemEntity;
import com.rennetia.app.util.AppUtils;

import java.text.SimpleDateFormat;

/**
 * 通知、关于详细页面
 */
@ContentView(R.layout.notification_about_details)
public class NotificationAboutDetailsActivity extends BaseActivity {

	/**
	 * Stays null when the extra is missing or the cast fails, which is why each later step checks
	 * for null.
	 */
	private NotificationItemEntity notice;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);

		setContentBackgroundColor(this.getResources().getColor(
				R.color.notif_background));
		setTitleColor(Color.WHITE);

		try {
			notice = (NotificationItemEntity) this.getIntent().getExtras()
					.getSerializable("notice_details");
		} catch (Exception e) {
			AppUtils.showToastById(R.string.str_appintion_Parameters_are_wrong);
			this.finish();
		}

		if (notice != null && !TextUtils.isEmpty(notice.getTitle())) {
			this.setTitleText(notice.getTitle());
			((TextView) this.findViewById(R.id.notif_about_details_title))
					.setText(notice.getTitle());
		}

		if (notice != null && !TextUtils.isEmpty(notice.getUpdateDate() + "")) {
			// Upper-case MM means month; lower-case mm would give minutes, and upper-case DD would
			// give day of year.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			((TextView) this.findViewById(R.id.notif_about_details_time))
					.setText(dateFormat.format(notice.getUpdateDate()));
		}

		// Html.fromHtml turns markup tags into styled text, so the content is expected to be HTML.
		if (notice != null && !TextUtils.isEmpty(notice.getContent())) {
			((TextView) this.findViewById(R.id.notif_about_details_content))
					.setText(Html.fromHtml(notice.getContent()));
		} else {
			((TextView) this.findViewById(R.id.notif_about_details_content))
					.setText(R.string.default_notice);
		}
	}

	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);

	}

}
