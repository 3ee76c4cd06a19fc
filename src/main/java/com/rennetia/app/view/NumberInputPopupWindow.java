/*
 * Full-screen popup for entering a participant count, with plus and minus buttons, a submit button
 * and a surrounding placeholder that closes it. setConfig shows the start count and stores a
 * maximum, a minimum and a multiple. The buttons then step the count by the multiple, or by one
 * when a full step would cross a bound. Submit hands control to the OnCompleteListener, which
 * reads the value through getCount. Taps on the placeholder or on uncovered content dismiss the
 * window.
 */
package com.rennetia.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennetia.app.R;
import com.rennetia.app.base.OnCompleteListener;
import com.rennetia.app.util.AppUtils;

public class NumberInputPopupWindow extends PopupWindow implements View.OnClickListener {

	private Button btnSubmit, btnIncrease, btnDecrease;
	private OnCompleteListener confirmListener;
	private View contentView;
	private EditText etCount;
	private TextView tvHint;
	private Context context;

	/**
	 * Zero bounds until setConfig runs; multiple starts at 1, so steps are single until
	 * configured.
	 */
	private int maxCount, minCount, multiple = 1;// 最大和最小参与人数
	private FrameLayout layoutOutside;

	@SuppressLint("InflateParams")
	public NumberInputPopupWindow(Context context, OnCompleteListener confirmListener) {

		super(context);

		this.context = context;
		this.confirmListener = confirmListener;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.popup_input_number, null);

		btnSubmit = (Button) contentView.findViewById(R.id.btn_submit_number);
		btnSubmit.setOnClickListener(this);

		btnDecrease = (Button) contentView.findViewById(R.id.btn_decrease);
		btnDecrease.setOnClickListener(this);

		btnIncrease = (Button) contentView.findViewById(R.id.btn_increase);
		btnIncrease.setOnClickListener(this);

		tvHint = (TextView) contentView.findViewById(R.id.tv_hint_multiple);
		etCount = (EditText) contentView.findViewById(R.id.et_check_count);
		layoutOutside = (FrameLayout) contentView.findViewById(R.id.layout_place_holder);
		layoutOutside.setOnClickListener(this);

		this.setContentView(contentView);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.PopAnimation);
		contentView.setOnTouchListener(new NumberInputDismissListener(this));
	}

	public int getCount() {

		// Empty text counts as 0.
		return TextUtils.isEmpty(etCount.getText().toString()) ? 0 : Integer.parseInt(etCount.getText().toString());
	}

	public void setButtonBackground(int resource) {

		btnSubmit.setBackgroundResource(resource);
	}

	/**
	 * textColor is a color resource id, resolved through the context's resources.
	 */
	public void setButtonText(int textId, int textColor) {

		btnSubmit.setText(context.getResources().getString(textId));
		btnSubmit.setTextColor(context.getResources().getColor(textColor));
	}

	public void setConfig(int currentNumb, int max, int min, int multiple) {

		if (multiple > 1) {

			tvHint.setVisibility(View.VISIBLE);

			tvHint.setText("参与人数需要是" + multiple + "的倍数");
		} else {

			tvHint.setVisibility(View.GONE);
		}

		// The count is set before the bounds, so it is shown without being checked against them.
		setCount(currentNumb);

		maxCount = max;
		minCount = min;
		this.multiple = multiple;
	}

	public void setCount(int number) {

		etCount.setText(String.valueOf(number));
	}

	@Override
	public void onClick(View v) {

		if (confirmListener != null) {

			switch (v.getId()) {
			case R.id.btn_increase:

				// Empty text is first treated as 1 and then stepped: empty, max 10 and multiple 1
				// end at 2.
				if (TextUtils.isEmpty(etCount.getText().toString())) {

					setCount(1);
				}

				if (getCount() < maxCount) {

					if (getCount() + multiple > maxCount) {

						// Example: max 20, multiple 5, count 18 rises by one to 19.
						setCount(getCount() + 1);
					} else {

						setCount(getCount() + multiple);
					}
				}

				break;
			case R.id.btn_decrease:

				if (TextUtils.isEmpty(etCount.getText().toString())) {

					setCount(1);
				}

				if (getCount() > minCount) {

					if (getCount() - multiple >= minCount) {

						setCount(getCount() - multiple);
					} else {

						// Example: min 5, multiple 5, count 8 falls by one to 7.
						setCount(getCount() - 1);
					}
				}

				break;
			case R.id.btn_submit_number:

				if (getCount() < 1) {

					AppUtils.showToast("参与人次必须大于0");
				} else {

					// The popup stays open; closing it is left to the listener.
					confirmListener.onComplete();
				}

				break;
			case R.id.layout_place_holder:

					dismiss();

				break;
			default:
				break;
			}
		}
	}
}
