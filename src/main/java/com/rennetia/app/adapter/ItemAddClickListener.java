/*
 * Forwards a tap on a row's action button to HomeGoodsAdapter's listener, with the position
 * captured when the row was bound. It passes the button as the view, and a null listener means the
 * tap is ignored.
 */
package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.DownloadItemView;

class ItemAddClickListener implements android.view.View.OnClickListener {
	final HomeGoodsAdapter adapter;
	private final DownloadItemView holder;
	private final int position;

	ItemAddClickListener(HomeGoodsAdapter adapter, DownloadItemView holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onItemClick(holder.actionButton, position);
	}

}
