/*
 * Shuts the app down when the exit dialog button is pressed.
 */
package com.rennetia.app;

import android.content.DialogInterface;

import com.rennetia.net.PrefsStore;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

class MainExitDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MainExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clearing the saved push object may throw; the error is printed and ignored, so the exit
		// still goes ahead.
		try {
			PrefsStore.savePushObj(this.activity, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The close event is posted before finish and System.exit, because no code after exit
		// runs.
		Event event = new Event(EventType.EventType_CloseActivity);
		de.greenrobot.event.EventBus.getDefault().post(event);

		this.activity.finish();
		System.exit(0);
	}
}
