/*
 * Does nothing on click; the dialog closes by itself when the button is pressed, so the cancel
 * choice needs no further action.
 */
package com.rennetia.app;

import android.content.DialogInterface;

class WinningRecordDeliverCancelListener implements android.content.DialogInterface.OnClickListener {
	final WinningRecordDeliverClickListener owner;
	
	WinningRecordDeliverCancelListener(WinningRecordDeliverClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
