/*
 * Feeds a Gallery winner notices that seem to loop without end. The count is reported as
 * Integer.MAX_VALUE whenever there is data, and getView maps each position back onto the list. A
 * notice is built as HTML from a notice string, the winner's nickname in red, a relative announce
 * time and the prize name in grey.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.util.AppUtils;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.HomeEntity.WinnerEntity;

public class WinnerGalleryAdapter extends BaseListAdapter<WinnerEntity> {

	public WinnerGalleryAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		if (items == null || items.size() == 0) {
			// A null or empty list reports 0, so getView is never asked to take a position modulo
			// zero.
			return 0;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Wraps large positions: with 3 winners, position 7 becomes 7 % 3 = 1.
		if (position >= items.size()) {
			position = position % items.size();
		}
		WinnerEntity entity = getItem(position);
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_winner_gallery,
					null);
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			// Without an app user, the text is left as the layout's default.
			if (entity.getAppUser() != null) {
				tvContent.setText(Html.fromHtml(context
						.getString(R.string.home_winner_content_notice)
						+ " <font color=\"#FD2841\">"
						+ entity.getAppUser().getNickName()
						+ "</font> "
						+ AppUtils.formatRelativeTime(context,
								entity.getAnnounceDate())
						+ " "
						+ context.getString(R.string.prompt_obtain)
						+ " "
						+ "<font color=\"#555555\">" + entity.getItem().getName() + "</font>"));
			}
		}
		return convertView;
	}

}
