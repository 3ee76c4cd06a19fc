package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.ProductItemView;

/**
 * Sends a click on the right half of a row to the card listener with item index position*2+1.
 */
class RightCardClickListener implements View.OnClickListener {
		final GoodsGridAdapter adapter;
		/**
		 * This is the row index, fixed at bind time; row 2's right card is item 5.
		 */
		private final int position;
		private final ProductItemView holder;

		RightCardClickListener(GoodsGridAdapter adapter, ProductItemView holder,
				int position) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener is read when the click happens, so one set after binding still gets the
			// click.
			if (adapter.cardClickListener != null) {
				// Passes holder.layoutRight as the view, whatever v was clicked.
				adapter.cardClickListener.onClick(holder.layoutRight, position*2+1);
			}
		}
	}
