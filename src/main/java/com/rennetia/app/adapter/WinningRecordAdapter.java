/*
 * Binds winning records into OrderItemView rows, reused when passed in: cover, name, period,
 * count, lucky number, participation and announce time. Each row also gets a delivery or sharing
 * badge and the multiple and limit markers. showStatus is fixed at construction and decides
 * whether the tags layout is shown on every row.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.AppUtils;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.WinningRecordEntity.WinningRecordItemEntity;
import com.rennetia.app.view.OrderItemView;

/**
 * 获奖记录Adapter
 * 
 */
public class WinningRecordAdapter extends
		BaseListAdapter<WinningRecordItemEntity> {

	protected boolean showStatus;

	public WinningRecordAdapter(Context context, boolean showStatus) {
		super(context);
		this.showStatus = showStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WinningRecordItemEntity entity = getItem(position);

		if (convertView == null) {
			convertView = new OrderItemView(context);
		}

		OrderItemView holder = (OrderItemView) convertView;
		ImageLoader.getInstance().displayImage(entity.getItem().getImage(), holder.cover,
				BaseApplication.displayOptions);
		holder.title.setText(entity.getItem().getName());

		Resources res = context.getResources();

		// The period number fills the format placeholder in text_lottery_number.
		holder.subtitle.setText(String.format(res
				.getString(R.string.text_lottery_number),
				entity.getPeriodsNumber()));
		holder.price.setText(res.getString(R.string.text_lottery_count)
				+ "：" + entity.getNumber());
		holder.originalPrice.setText(String.valueOf(entity.getLuckyNumber()));
		holder.sales.setText(res.getString(R.string.text_user_id)
				+ entity.getParticipation()
				+ res.getString(R.string.text_lottery_users));
		holder.stock.setText(AppUtils.formatDateMinute(entity
				.getAnnounceDate()));

		if (showStatus) {
			holder.tagsLayout.setVisibility(View.VISIBLE);
		} else {
			holder.tagsLayout.setVisibility(View.GONE);
		}

		String[] wishStatus = context.getResources().getStringArray(
				R.array.text_win_goods_status);
		// Delivery statuses 1 to 3 pick badge text at index status minus 1, so status 2 gives
		// index 1. Any other status, including 0, shows index 4 when the record is shared and
		// index 3 otherwise, so the array needs at least five entries.
		if (entity.getDeliverStatus() > 0 && entity.getDeliverStatus() < 4) {
			if (entity.getDeliverStatus() >= 1) {
				holder.badge.setText(wishStatus[entity.getDeliverStatus() - 1]);
			}
		} else {
			if (entity.isShare()) {
				holder.badge.setText(wishStatus[4]);
			} else {
				holder.badge.setText(wishStatus[3]);
			}
		}

		// A multiple of 1 or less hides the marker; above 1 the value itself is shown, for example
		// 10.
		if (entity.getMultiple() > 1) {
			holder.multipleText.setVisibility(View.VISIBLE);
			holder.multipleText.setText(String.valueOf(entity.getMultiple()));
		} else {
			holder.multipleText.setVisibility(View.GONE);
		}

		if (entity.getConfine() > 0) { // 每人限购
			holder.limitText.setVisibility(View.VISIBLE);
		} else {
			holder.limitText.setVisibility(View.GONE);
		}

		return convertView;
	}

}
