package com.rennetia.app;

import android.content.Intent;
import android.view.View;

/**
 * Opens the web share page for the winning record's share order. Does nothing until shareOrder has
 * loaded.
 */
class WinningRecordShareClickListener implements View.OnClickListener {
	final WinningRecordDetailsActivity activity;

	WinningRecordShareClickListener(WinningRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.shareOrder != null) {
			Intent intent = new Intent(this.activity, WebViewActivity.class);

			intent.putExtra("title", this.activity.getResources().getString(R.string.order_share));
			intent.putExtra("request_type", "shareOrder");
			intent.putExtra("share_content", this.activity.shareOrder.getContent());
			// The goods id comes from the winning record, not the share order.
			intent.putExtra("share_goodid", String.valueOf(this.activity.winningRecord.getItem().getId()));

			// The first share image is used when one exists. Otherwise the logo's resource id is
			// sent as text, which WebViewShareListener parses back with parseInt.
			if (this.activity.shareOrder.getImages().size() > 0) {
				intent.putExtra("share_image",
						this.activity.shareOrder.getImages()
								.get(0).getPath());
			}
			else {
				intent.putExtra("share_image", String.valueOf(R.drawable.app_logo));
			}

			// The inner app URL is appended without encoding, so its "&" parameters become part of
			// the outer URL's query string. The share order id fills shareOrderId and id; goodsId is
			// the winning record's goods.
			intent.putExtra("url", "https://www.shop.example/api/shop/shareorder/web/index.html?appurl="
					+ "https://www.shop.example/api/app/shareOrder/detailsShareOrder?" + "shareOrderId="
					+ this.activity.shareOrder.getId() + "&periodsNumber=" + this.activity.shareOrder.getPeriodsNumber()
					+ "&goodsId=" + this.activity.winningRecord.getItem().getId() + "&userid="
					+ this.activity.shareOrder.getAppUser().getId() + "&id=" + this.activity.shareOrder.getId());

			this.activity.startActivity(intent);
		}
	}
}
