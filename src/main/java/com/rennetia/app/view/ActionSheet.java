/*
 * Shows a full-width dialog pinned to the bottom of the screen, built from the aw_view_actionsheet
 * layout, where each direct LinearLayout child acts as an item. A click on an item goes through
 * ActionSheetClickListener, which passes that item's view id to the listener set here and then
 * dismisses the sheet. The listener is read at click time, so it may be set before or after
 * construction.
 */
package com.rennetia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rennetia.app.R;

@SuppressLint("InflateParams")
public class ActionSheet {

	private Dialog dialog;
	/**
	 * Package-private so ActionSheetClickListener can read it; while it is null, a click only
	 * dismisses the sheet.
	 */
	OnItemSelectedListener listener;

	public ActionSheet(Context context) {
		initDialog(context);
	}

	private void initDialog(Context context) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.aw_view_actionsheet, null);

		dialog = new Dialog(context, R.style.dialog_theme);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.DialogAnimations);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The context must be an Activity or this cast throws; setting y to the display height
		// pushes the window to the bottom edge.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof LinearLayout) {
				child.setOnClickListener(new ActionSheetClickListener(this));
			}
		}
	}
	
	public void show() {
		dismiss();
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
