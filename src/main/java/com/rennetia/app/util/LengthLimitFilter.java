/*
 * Caps an edit field at maxLength chars by cutting or refusing input, and shows one reused toast
 * whenever input cannot fit whole.
 */
package com.rennetia.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class LengthLimitFilter implements InputFilter {

	private int maxLength;

	private Toast toast;

	@SuppressLint("ShowToast")
	public LengthLimitFilter(int maxLength , Context context) {
		this.maxLength = maxLength;
		this.toast = Toast.makeText(context, "不能超过" + maxLength + "个字符", Toast.LENGTH_SHORT);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		// This is the room left after the replaced span. With maxLength 10, text of length 8 and a
		// 5-char insert, 10 - 8 = 2, so the toast shows and only the first 2 chars are kept.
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

			return content;
		}
	}

}
