/*
 * Forwards a tap on a row's right add button to itemClickListener with item index 2p+1, so row 3
 * reports item 7. If no listener is set when tapped, nothing happens.
 */
package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.ProductItemView;

class RightButtonClickListener implements View.OnClickListener {
		final GoodsGridAdapter adapter;
		private final int position;
		private final ProductItemView holder;

		RightButtonClickListener(GoodsGridAdapter adapter, ProductItemView holder,
				int position) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (adapter.itemClickListener != null) {
				adapter.itemClickListener.onItemClick(holder.btnAddRight,position*2+1);
			}
		}
}
