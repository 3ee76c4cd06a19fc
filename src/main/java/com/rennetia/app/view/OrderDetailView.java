/*
 * Order row view that inflates its layout into itself and exposes each child as a public field,
 * bound to a layout id through the xUtils ViewInject annotation. Callers fill texts, images and
 * visibility directly on these fields. The row has a top block with icon, name, price, count and
 * status, a progress block with period and countdown, a bottom details block, and a footer with
 * its own countdown.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseLinearLayout;

public class OrderDetailView extends BaseLinearLayout {
	@ViewInject(R.id.layoutTop)
	public LinearLayout layoutTop;
	@ViewInject(R.id.imgIcon_order)
	public ImageView imgIcon;
	@ViewInject(R.id.tvName_order)
	public TextView tvName;
	@ViewInject(R.id.tvPrice_order)
	public TextView tvPrice;
	@ViewInject(R.id.tvCount_order)
	public TextView tvCount;
	@ViewInject(R.id.layoutStatus_order)
	public LinearLayout layoutStatus;
	@ViewInject(R.id.imgStatus_order)
	public ImageView imgStatus;
	@ViewInject(R.id.tvStatus_order)
	public TextView tvStatus;
	@ViewInject(R.id.tvInfo_order)
	public TextView tvInfo;
	@ViewInject(R.id.tvprivatebuy)
	public TextView tvPrivateBuy;
	@ViewInject(R.id.layoutProgress)
	public LinearLayout layoutProgress;
	@ViewInject(R.id.tvPeriod_order)
	public TextView tvPeriod;
	/**
	 * A TimeView; it runs only after setTime is called on it.
	 */
	@ViewInject(R.id.tvTime_period)
	public TimeView timeViewCountdown;
	// 底部信息
	@ViewInject(R.id.layoutBottom)
	public LinearLayout layoutBottom;
	@ViewInject(R.id.tvDate_bottom)
	public TextView tvDate;
	@ViewInject(R.id.tvAmount_bottom)
	public TextView tvAmount;
	@ViewInject(R.id.tvFee_bottom)
	public TextView tvFee;
	@ViewInject(R.id.tvTax_bottom)
	public TextView tvTax;
	@ViewInject(R.id.tvNote_bottom)
	public TextView tvNote;

	// 底部栏
	@ViewInject(R.id.layoutFooter)
	public LinearLayout layoutFooter;
	@ViewInject(R.id.tvFooterLabel)
	public TextView tvFooterLabel;
	@ViewInject(R.id.timeViewFooterCountdown)
	public TimeView timeViewFooter;// 倒计时
	@ViewInject(R.id.layoutFooterValue)
	public LinearLayout layoutFooterRight;
	@ViewInject(R.id.tvFooterValue)
	public TextView tvFooterValue;
	@ViewInject(R.id.tvFooterOnlyDetail)
	public TextView tvFooterExtra;
	@ViewInject(R.id.tvTop_ordertag)
	public TextView tvFooterNote;
	@ViewInject(R.id.tvSubTitle_order)
	public TextView tvSubtitle;
	@ViewInject(R.id.tvStatus_order_tag)
	public TextView tvStatusTag;

	/**
	 * Only a Context constructor exists, so the row is created in code rather than from XML.
	 */
	public OrderDetailView(Context context) {
		super(context);
	}

	@Override
	public View createContentView(Context context) {
		// With this view as root, the inflated children are attached here and the returned view is
		// this view itself.
		return View.inflate(context, R.layout.block_order_detail_row, this);
	}


}
