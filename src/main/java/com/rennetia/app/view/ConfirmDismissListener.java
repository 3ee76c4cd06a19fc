/*
 * Dismisses its ConfirmPopupWindow when a touch ends on the attached view; consuming every event
 * keeps the gesture coming here until ACTION_UP.
 */
package com.rennetia.app.view;

import android.view.MotionEvent;
import android.view.View;

class ConfirmDismissListener implements View.OnTouchListener {
	final ConfirmPopupWindow popup;

	ConfirmDismissListener(ConfirmPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() ==  MotionEvent.ACTION_UP) {
			popup.dismiss();
		}
		return true;
	}
}
