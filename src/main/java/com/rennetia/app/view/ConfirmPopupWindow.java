/*
 * Full-screen popup inflated from a ticket-or-goods layout, with save, cancel and goods buttons.
 * The constructor routes every button to onClick, and a touch on any part of the content that no
 * button takes dismisses the window through ConfirmDismissListener. Saving reports to the caller's
 * OnCompleteListener, and the caller decides whether to dismiss.
 */
package com.rennetia.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rennetia.app.R;
import com.rennetia.app.base.OnCompleteListener;

public class ConfirmPopupWindow extends PopupWindow implements View.OnClickListener {

	private Button btnGoods, btnTicket, btnCancel;
	private OnCompleteListener confirmListener;
	private View contentView;

	@SuppressLint("InflateParams")
	public ConfirmPopupWindow(Context context, OnCompleteListener confirmListener) {

		super(context);

		this.confirmListener = confirmListener;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.popup_ticket_or_goods, null);

		btnGoods = (Button) contentView.findViewById(R.id.btn_stock_goods);
		btnGoods.setOnClickListener(this);

		btnCancel = (Button) contentView.findViewById(R.id.btn_cancel_ticket);
		btnCancel.setOnClickListener(this);

		btnTicket = (Button) contentView.findViewById(R.id.btn_save_ticket);
		btnTicket.setOnClickListener(this);

		this.setContentView(contentView);
		// 设置宽高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 点击外部可关闭
		this.setOutsideTouchable(true);

		this.setAnimationStyle(R.style.PopAnimation);
		// Touches the buttons do not consume bubble up to the content view, so a tap on the
		// surrounding area ends the popup.
		contentView.setOnTouchListener(new ConfirmDismissListener(this));
	}

	@Override
	public void onClick(View v) {

		if (confirmListener != null) {

			switch (v.getId()) {
			case R.id.btn_cancel_ticket:

				dismiss();

				break;
			case R.id.btn_save_ticket:

				if (confirmListener != null) {

					// The window stays open after saving; closing it is left to the listener or
					// the user.
					confirmListener.onComplete();
				}

				break;
			default:
				break;
			}
		}
	}
}
