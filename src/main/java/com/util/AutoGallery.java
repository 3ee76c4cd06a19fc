/*
 * Advances a Gallery by one item every duration milliseconds once startAutoScroll is called, using
 * a Handler on the thread that created the view. The scroll task posts itself again after each
 * step. Attach and detach cancel and post it again, and the autoScroll flag decides whether
 * attaching resumes. Set duration before starting, because each post reads the field at that
 * moment.
 */
package com.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 自动滚动的 Gallery：startAutoScroll 之后每隔 duration 毫秒前进一项。
 */
@SuppressWarnings("deprecation")
public class AutoGallery extends Gallery {

	private final Handler handler = new Handler();

	private int duration;

	private boolean autoScroll;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// 选中下一项，并回调 OnItemSelectedListener
			setSelection(getSelectedItemPosition() + 1);
			// Posting itself again keeps the loop going; only the removeCallbacks calls in this
			// class stop it.
			handler.postDelayed(this, duration);
		}
	};

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 两侧渐隐边缘的长度（像素）
	 */
	public void setLength(int length) {
		setFadingEdgeLength(length);
	}

	/**
	 * 自动滚动的间隔（毫秒）
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 开始自动滚动；重复调用只保留一个滚动任务
	 */
	public void startAutoScroll() {
		autoScroll = true;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, duration);
	}

	/**
	 * 移出窗口时（如列表头部滚出屏幕、页面关闭）暂停，重新显示时继续
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, duration);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// autoScroll stays true, so the next attach resumes scrolling.
		handler.removeCallbacks(scrollTask);
	}
}
