/*
 * Shared item click handler: it forwards the clicked view id to the owner's listener, if one is
 * set, then dismisses the sheet.
 */
package com.rennetia.app.view;

import android.view.View;

class ActionSheetClickListener implements View.OnClickListener {

	final ActionSheet owner;

	ActionSheetClickListener(ActionSheet owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onItemSelected(v.getId());
		}
		owner.dismiss();
	}
}
