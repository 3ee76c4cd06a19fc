/*
 * Forwards a tap on a row's left add button to the adapter's itemClickListener with item index 2p,
 * so row 3 reports item 6. If no listener is set at click time, nothing happens.
 */
package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.ProductItemView;

class LeftButtonClickListener implements View.OnClickListener {
		final GoodsGridAdapter adapter;
		private final int position;
		private final ProductItemView holder;

		LeftButtonClickListener(GoodsGridAdapter adapter, ProductItemView holder,
				int position) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (adapter.itemClickListener != null) {
				adapter.itemClickListener.onItemClick(holder.btnAddLeft,position*2);
			}
		}
}
