/*
 * Forwards a dialog cancel, whether by the user or through cancel(), to the activity's
 * onDialogCancelled hook.
 */
package com.rennetia.app.base;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final BaseActivity	activity;

	DialogCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onDialogCancelled();
	}
}
