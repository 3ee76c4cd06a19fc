package com.rennetia.app.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a list or grid (its first child). When the child is scrolled to its end and the user
 * pulls up further, the footer shows and the footer listener is asked for more data, as long as
 * read-more is on.
 */
public class PullToRefreshView extends LinearLayout {

	private AdapterView<?> adapterView;

	private View footerView;

	private PullToRefreshHandler footerListener;

	private boolean readMore;

	private boolean footerRefreshing;

	private final int touchSlop;

	private float downY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child must be an AdapterView; another type throws ClassCastException, and with
		// no child the next line fails on null.
		adapterView = (AdapterView<?>) getChildAt(0);
		// the child fills the space above the footer
		adapterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		// 10 dp in pixels, e.g. density 3.0 gives 30 px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		footer.setPadding(padding, padding, padding, padding);
		footer.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(getContext());
		text.setText("正在加载…");
		text.setPadding(padding, 0, 0, 0);
		footer.addView(text);
		// Hidden until a load starts, so it takes no space.
		footer.setVisibility(GONE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerView = footer;
	}

	/**
	 * Watches every touch, also those the child list handles itself.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only an upward drag past touch slop counts, e.g. down at 500, now at 480, slop
				// 8: 20 > 8.
				if (downY - ev.getY() > touchSlop && isAtEnd()) {
					startFooterRefresh();
				}
				break;
		}
		// The event always goes on to normal dispatch, so the child still scrolls.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtEnd() {
		int count = adapterView.getCount();
		// An empty list counts as at the end, so pulling up on it still asks for data.
		if (count == 0) {
			return true;
		}
		if (adapterView.getLastVisiblePosition() != count - 1) {
			return false;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// The last row must end above the bottom padding; a missing child counts as at the end.
		return last == null || last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	private void startFooterRefresh() {
		// footerRefreshing stops repeat requests from the many MOVE events until
		// onFooterRefreshComplete.
		if (!readMore || footerRefreshing || footerListener == null) {
			return;
		}
		footerRefreshing = true;
		footerView.setVisibility(VISIBLE);
		// Called last, so a completion made inside onRefresh leaves the footer hidden.
		footerListener.onRefresh(this);
	}

	/**
	 * Hides the footer once the requested data has arrived.
	 */
	public void onFooterRefreshComplete() {
		// Until this runs, no further request is made.
		footerRefreshing = false;
		footerView.setVisibility(GONE);
	}

	public void setReadMore(boolean readMore) {
		this.readMore = readMore;
	}

	public void setOnFooterRefreshListener(PullToRefreshHandler listener) {
		this.footerListener = listener;
	}
}
