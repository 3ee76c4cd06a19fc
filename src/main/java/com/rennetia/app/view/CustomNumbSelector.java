/*
 * Compound plus/minus stepper around a numeric EditText, bounded below by a minimum and above by a
 * remaining count and an optional limit. setConfig stores the bounds and shows the starting
 * number. Each button press first re-reads the text field, so a typed value is the base for the
 * next step. It then moves by the step size, or by one near a bound. Every displayed change goes
 * through updateNumber, which notifies the NumbChangeListener.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rennetia.app.R;
import com.rennetia.app.util.AppUtils;

public class CustomNumbSelector extends LinearLayout implements View.OnClickListener {

	private Button btnPlus, btnMinus;
	public EditText etShow;
	private View inflatedView;
	/**
	 * All zero until setConfig runs; a limit of 0 or less means no purchase cap.
	 */
	private int currentNumber, remaining/* 剩余人次 */, minNumber /* 最小参与次数 */, step/* 倍数的次数 */, limit;// 限购
	private NumbChangeListener listener;
	protected Context context;

	public CustomNumbSelector(Context context) {
		super(context);
		initView(context);
	}

	public CustomNumbSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		this.context = context;

		inflatedView = View.inflate(context, R.layout.block_custom_numb_selector, this);

		btnPlus = (Button) inflatedView.findViewById(R.id.btn_increase);
		btnPlus.setOnClickListener(this);
		btnMinus = (Button) inflatedView.findViewById(R.id.btn_decrease);
		btnMinus.setOnClickListener(this);

		etShow = (EditText) inflatedView.findViewById(R.id.et_shown_numb);
		etShow.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public void setConfig(int currentNumber, int remaining, int minNumber, int step,int limit) {

		this.currentNumber = currentNumber;
		this.remaining = remaining;
		this.minNumber = minNumber;
		this.step = step;
		this.limit = limit;
		updateNumber();
	}

	public EditText getEtShow() {
		return etShow;
	}

	/**
	 * Empty or non-numeric text yields 0 rather than an exception.
	 */
	public int getNumber() {

		int number = 0;

		try {
			number = Integer.parseInt(etShow.getText().toString());
		} catch (Exception e) {
			try {
				throw new Exception("please init number");
			} catch (Exception e1) {
			}
		}

		return number;
	}

	private void updateNumber() {

		etShow.setText(String.valueOf(currentNumber));

		if (listener != null) {

			listener.onNumberChanged(getNumber());
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_increase:

			increase();

			break;
		case R.id.btn_decrease:

			decrease();

			break;
		}
	}

	private void increase() {
		// 以输入框中的数为准，手动输入的数也从这里加减
		currentNumber = getNumber();
		// Blocks when either a single step or a full step would pass the cap: with limit 10, step
		// 5 and number 6, the press is refused because 6+5 exceeds 10.
		if(limit>0 && ((this.getNumber()+1) > limit || this.getNumber()+step>limit)){
			AppUtils.showToast("当前限购"+limit+"人次");
			return;
		}
		if (getNumber() < remaining) {

			//加倍后超过剩余人次时加1
			if (getNumber() + step > remaining) {

				// Example: remaining 10, step 5, number 7; since 7+5 exceeds 10, the number
				// becomes 8.
				currentNumber++;
			} else {

				currentNumber += step;
			}

			updateNumber();
		} else
			AppUtils.showToast("不能超过当前剩余人次");
	}

	private void decrease() {
		currentNumber = getNumber();

		if (getNumber() > minNumber) {

			//减去倍数后低于最下参与次数时减1
			if (getNumber() - step >= minNumber) {

				currentNumber -= step;
			} else {
				// Example: minimum 1, step 5, number 4 drops by one to 3.
				currentNumber--;
			}
			updateNumber();
		} else
			AppUtils.showToast("不能低于最低参与人次");
	}

	public void setOnNumbChangeListener(NumbChangeListener listener) {

		this.listener = listener;
	}
}
