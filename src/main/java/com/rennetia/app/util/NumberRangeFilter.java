/*
 * Caps numeric input at maxLength chars with a resource toast, using the same room calculation as
 * LengthLimitFilter. When input must be cut, the kept part is passed through Integer.parseInt.
 */
package com.rennetia.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.rennetia.app.R;

public class NumberRangeFilter implements InputFilter {

	private int maxLength;

	private Toast toast;

	@SuppressLint("ShowToast")
	public NumberRangeFilter(Context context , int maxLength) {
		this.maxLength = maxLength;
		this.toast = Toast.makeText(context, R.string.format_cash_input_invalid, Toast.LENGTH_SHORT);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		int availableLength = maxLength - (dest.length() - (dend - dstart));

		if(availableLength < (end - start)){
			// 输入框长度不匹配
			toast.show();
		}
		
		if (availableLength <= 0) {
			// 没有可用的内容输入
			return "";
		} else if (availableLength >= (end - start)){
			// 可以全部接受输入
			return null;
		} else {
			CharSequence content = source.subSequence(start, availableLength + start);
			
			// Re-parsing drops leading zeros: pasting 0056 into an empty field with maxLength 2
			// keeps 00, which is returned as 0. A kept part that is not a decimal int makes
			// parseInt throw NumberFormatException.
			return String.valueOf(Integer.parseInt(content.toString()));
		}
	}
}
