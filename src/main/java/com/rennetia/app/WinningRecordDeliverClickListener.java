/*
 * Shows a confirmation dialog before any delivery status is sent.
 */
package com.rennetia.app;

import android.app.AlertDialog;
import android.view.View;

class WinningRecordDeliverClickListener implements View.OnClickListener {
	final WinningRecordDetailsActivity activity;

	WinningRecordDeliverClickListener(WinningRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The positive button carries the cancel label and the no-op listener, while the negative
		// button carries the confirm label and the listener that sends the request.
		AlertDialog dialog = new AlertDialog.Builder(this.activity)
				.setTitle(R.string.shared_order_alert_title)
				.setMessage(R.string.good_deliver_confirm_message)
				.setPositiveButton(R.string.cancel_button_text,
						new WinningRecordDeliverCancelListener(this))
				.setNegativeButton(R.string.confirm_button_text,
						new WinningRecordDeliverConfirmListener(this)).create();
		dialog.show();
	}
}
