/*
 * Dismisses its NumberInputPopupWindow when a touch ends on the attached view, consuming every
 * event so the ACTION_UP reaches it.
 */
package com.rennetia.app.view;

import android.view.MotionEvent;
import android.view.View;

class NumberInputDismissListener implements View.OnTouchListener {
	final NumberInputPopupWindow popup;

	NumberInputDismissListener(NumberInputPopupWindow popup) {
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
