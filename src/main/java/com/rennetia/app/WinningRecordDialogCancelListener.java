/*
 * A dialog button listener that does nothing; the dialog still closes by itself when the button is
 * pressed.
 */
package com.rennetia.app;

import android.content.DialogInterface;

class WinningRecordDialogCancelListener implements DialogInterface.OnClickListener {
	final WinningRecordDetailsActivity activity;

	WinningRecordDialogCancelListener(WinningRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
