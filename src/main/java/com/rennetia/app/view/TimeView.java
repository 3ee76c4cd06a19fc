/*
 * Countdown TextView that polls every 10 ms, subtracting the shared BaseApplication.serverTime
 * from the target plus a delay and showing the remainder as minutes, seconds and hundredths.
 * setTime starts the loop. A target of 0 keeps it polling without output.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.OnRefreshDataListener;

/**
 * 倒计时控件，以 分:秒:百分秒 显示剩余时间
 */

public class TimeView extends TextView implements Runnable {

	private long targetTime;
	private OnRefreshDataListener mRefreshListener;
	private int delaySeconds = 2;

	public TimeView(Context context) {
		this(context, null);
	}

	public TimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private String getFormatTime(long timestamp) {

		long msec = 0, sec = 0, min = 0;

		// Example: 125430 ms gives 43 hundredths, 5 seconds and 2 minutes, shown as 02:05:43.
		msec = (timestamp % 1000) / 10;
		sec = timestamp / 1000 % 60;
		min = timestamp / 60000;

		return formatTime(min) + ":" + formatTime(sec) + ":" + formatTime(msec);
	}

	private String formatTime(long time) {

		// Pads single digits to two; minutes above 99 print in full.
		return time > 9 ? time + "" : "0" + time;
	}

	@Override
	public void run() {

		//目标时间加上延时秒数后减去服务器时间；目标时间未设置时继续等待
		long timestamp = (targetTime+delaySeconds *1000) -BaseApplication.serverTime;
		if (targetTime == 0) {
			postDelayed(this, 10);
			return;
		}

		// Example: target 10000, serverTime 9000 and 2 delay seconds leave 3000 ms, shown as
		// 00:03:00.
		if (timestamp > 0) {

			String time = getFormatTime(timestamp);

			setText(time);

			postDelayed(this, 10);
		} else {
			// After the countdown ends, the view stops reposting and fires `onRefreshData` once.
			setText(R.string.list_prizing);

			if (mRefreshListener != null) {

				mRefreshListener.onRefreshData();
			}
		}
	}

	public void setOnRefreshDataListener(OnRefreshDataListener listener) {

		mRefreshListener = listener;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}

	public void setTime(long time) {

		this.targetTime = time;

		// 同一控件只保留一个计时循环
		removeCallbacks(this);
		postDelayed(this, 0);
	}
}
