/*
 * Wraps an Android Dialog that shows one inflated layout as a full-width sheet placed at the
 * bottom of the screen. The constructor builds the dialog once through init. init gives every
 * direct TextView child of the layout its own ActionSheetClickListener. A tap on one reports that
 * child's view id to the OnItemClickListener, if one is set, and then dismisses the sheet. The
 * context must be an Activity, because the window position is read from its window manager.
 */
package com.priledor;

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
import android.widget.TextView;
import com.rennetia.app.R;

/**
 * 
 * 描述: ActionSheetDialog
 */
@SuppressLint("InflateParams")
public class ActionSheetDialog {
	private Dialog dialog;
	OnItemClickListener itemClickListener;

	public ActionSheetDialog(Context context) {
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.layout_action_sheet, null);

		dialog = new Dialog(context, R.style.ActionSheetDialog);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.ActionSheetDialogAnimation); // 添加动画

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight(); // 新位置Y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog 

		for (int index = 0; index < layout.getChildCount(); index++) {
			View child = layout.getChildAt(index);
			// Only direct TextView children become items; views nested inside other containers get
			// no listener.
			if (child instanceof TextView) {
				child.setOnClickListener(new ActionSheetClickListener(this));
			}
		}
	}

	public void show() {
		// Cancelling first means that a call while the sheet is open closes it and then shows the
		// same dialog again.
		dismiss();
		if (dialog != null && dialog.isShowing() == false) {
			dialog.show();
		}		
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
