/*
 * Forwards an avatar tap to ShareOrderAdapter's avatar listener with the row position captured at
 * bind time, and does nothing when no listener is set.
 */
package com.rennetia.app.adapter;

import android.view.View;

class ShareOrderClickListener implements android.view.View.OnClickListener {
	final ShareOrderAdapter adapter;
	private final int position;

	ShareOrderClickListener(ShareOrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.itemClickListener != null)
			adapter.itemClickListener.onAvatarClick(position);
	}

}
