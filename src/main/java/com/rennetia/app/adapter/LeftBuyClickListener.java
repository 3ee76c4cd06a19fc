package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.ProductItemView;

/**
 * Sends a click on the left half of a row to the buy listener with item index position*2.
 */
class LeftBuyClickListener implements View.OnClickListener {
		final GoodsGridAdapter adapter;
		private final int position;
		private final ProductItemView holder;

		LeftBuyClickListener(GoodsGridAdapter adapterr, ProductItemView holder,
				int position) {
			this.adapter = adapterr;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener is read when the click happens, so one set after binding still gets the
			// click.
			if (adapter.buyClickListener != null) {
				adapter.buyClickListener.onClick(holder.layoutHeader, position*2);
			}
		}
	}
