/*
 * Forwards a tap on an action sheet row to the sheet's item listener, by view id, then closes the
 * sheet.
 */
package com.priledor;

import android.view.View;

class ActionSheetClickListener implements View.OnClickListener {
	final ActionSheetDialog dialog;

	ActionSheetClickListener(ActionSheetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onItemClick(v.getId());
		}
		dialog.dismiss();
	}
}
