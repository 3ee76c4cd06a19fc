/*
 * A ListView that adds pull-down refresh through a hidden header and load-more through a footer
 * spinner. Touch moves drive a small state machine (FINISHED, PULLING, READY, REFRESHING) in
 * onTouchEvent. applyState maps each state onto the header's arrow, spinner, text and top padding.
 * Load-more starts when scrolling reaches the last row, or when layout finds the rows don't fill
 * the view. isRefreshing and isLoadingMore keep the two loads apart, and the caller must end them
 * with onRefreshComplete, onLoadMoreComplete or completeAll. Pulling only reacts to touches once
 * setOnRefreshListener has been called.
 */
package com.priledor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.rennetia.app.R;

/**
 * 
 * 描述: 可顶部刷新，底部加载的ListView
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility", "InflateParams" })
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private Context context;
	// Current header state, one of the int constants at the end of the class; it starts as
	// FINISHED.
	private int state;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private LinearLayout headerView;
	private FrameLayout footerView;
	private TextView tipText;
	private TextView updateTimeText;
	private ImageView arrowImage;
	private ImageView loadingImage;
	private AnimationDrawable footerAnimation;
	// Package-visible so that HeaderAnimationStarter can start it after a delay.
	AnimationDrawable headerAnimation;
	// Set when the pull crosses into READY, so that a drop back to PULLING plays the arrow's
	// flip-down animation once.
	private boolean flipped;
	// Whether load-more may fire; set by the load-more listener and by setLoadMoreEnabled, and
	// turned back on by a refresh.
	private boolean loadMoreEnabled;
	private boolean refreshEnabled;
	// Measured header height in pixels; the header is hidden by a top padding of minus this value.
	private int headerHeight;
	// First visible position from the last scroll callback; 0 means the header row is at the top,
	// the only place where a pull may begin.
	private int firstVisibleItem;
	// True while a pull gesture is being followed; every pull distance is the current y minus
	// touchStartY.
	private boolean touchTracked;
	private int touchStartY;
	private BaseAdapter adapter;
	private AdapterChangeObserver adapterObserver;
	private boolean isLoadingMore = false;
	private boolean isRefreshing = false;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LayoutInflater inflater;
	// Sum of the heights of the child views on screen, recomputed on each layout.
	private int childrenHeight;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		setDividerHeight(0);
		setVerticalFadingEdgeEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setSelector(android.R.color.transparent);

		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the header has no layout params until measureHeader supplies
		// defaults.
		headerView = (LinearLayout) inflater.inflate(R.layout.layout_loading_header, null);

		arrowImage = (ImageView) headerView.findViewById(R.id.image_header_loading_arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);

		loadingImage = (ImageView) headerView.findViewById(R.id.image_header_loading);

		tipText = (TextView) headerView.findViewById(R.id.text_header_loading_tips);
		tipText.setTextColor(Color.argb(0xff, 0x9e, 0x9e, 0x9e));

		updateTimeText = (TextView) headerView.findViewById(R.id.text_header_loading_updateTime);
		updateTimeText.setTextColor(Color.argb(0xff, 0xb4, 0xb4, 0xb4));

		loadingImage.setBackgroundResource(R.drawable.header_loading_animation);
		headerAnimation = (AnimationDrawable) loadingImage.getBackground();

		// Measured by hand because the header is not laid out yet, and its height is needed now to
		// hide it.
		measureHeader(headerView);

		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to its height slides the header fully out of view, so a 120
		// px header gets padding -120.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// Added as a non-selectable header, so it takes position 0 and the adapter's rows start at
		// 1.
		addHeaderView(headerView, null, false);

		// The image loader's wrapper pauses image loading during touch scrolling but not during
		// flings, and passes scroll events on to this view's own callbacks.
		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, this));

		// Turns the arrow half a turn about its centre; fillAfter keeps it turned once the
		// animation ends.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = FINISHED;
		// Pulling stays off until setOnRefreshListener is called.
		refreshEnabled = false;
	}

	// Measures a view that has no parent yet. The width spec comes from size 0 and the params'
	// width. The height is exact when the params give a positive height, and otherwise
	// unspecified, so the view takes its natural height.
	private void measureHeader(View header) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(childWidthSpec, childHeightSpec);
	}

	// Brings the header widgets in line with state but never changes state itself, so callers set
	// state first.
	private void applyState() {
		switch (state) {
		case READY:
			arrowImage.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			updateTimeText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			tipText.setText(getResources().getString(R.string.fresh_release_to_refresh));
			break;
		case PULLING:
			loadingImage.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			updateTimeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			// flipped means the arrow was turned up in READY, so it is rotated back down; a fresh
			// pull from FINISHED only updates the text.
			if (flipped) {
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				tipText.setText(getResources().getString(R.string.fresh_pull_to_refresh));
			} else {
				tipText.setText(getResources().getString(R.string.fresh_pull_to_refresh));
			}
			break;
		case REFRESHING:
			// Zero padding keeps the header fully shown while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			Handler handler = new Handler();
			// The spinner's frame animation starts 100 ms later through a posted runnable; the
			// Handler binds to the calling thread's looper.
			handler.postDelayed(new HeaderAnimationStarter(this), 100);

			loadingImage.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipText.setText(getResources().getString(R.string.fresh_refreshing));
			break;
		case FINISHED:
			// Hides the header again with the same negative padding used in init.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerAnimation.stop();
			loadingImage.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			tipText.setText(getResources().getString(R.string.fresh_pull_to_refresh));
			updateTimeText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// Adds the footer at most once, and only when load-more is on and the adapter has rows; called
	// from setOnLoadMoreListener and on each adapter change. When load-more is on, an adapter must
	// already be set, since its count is read.
	final void ensureFooter() {
		if (loadMoreEnabled && adapter.getCount() > 0 && footerView == null) {
			footerView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_loading_footer, null);
			ImageView rotatingImage = (ImageView) footerView.findViewById(R.id.image_footer);
			// The footer image's background is cast to a frame animation, which showFooter and
			// hideFooter start and stop.
			footerAnimation = (AnimationDrawable) rotatingImage.getBackground();
			addFooterView(footerView, null, false);
		}
	}

	// Shows the footer and each of its children and starts the spinner; does nothing until
	// ensureFooter has added a footer.
	private void showFooter() {
		if (footerView != null) {
			int childCount = footerView.getChildCount();
			for (int index = 0; index < childCount; index++) {
				footerView.getChildAt(index).setVisibility(View.VISIBLE);
			}
			footerView.setVisibility(View.VISIBLE);
			footerAnimation.start();
		}
	}

	// Mirror of showFooter: uses GONE so the footer and its children take no space, and stops the
	// spinner.
	private void hideFooter() {
		if (footerView != null) {
			int childCount = footerView.getChildCount();
			for (int index = 0; index < childCount; index++) {
				footerView.getChildAt(index).setVisibility(View.GONE);
			}
			footerView.setVisibility(View.GONE);
			footerAnimation.stop();
		}
	}

	// Called on release from READY; runs only when a refresh listener exists and neither load is
	// running, and sets isRefreshing before calling out.
	private void triggerRefresh() {
		if (refreshListener != null && !isLoadingMore && !isRefreshing) {
			if (!isLoadingMore) {
				isRefreshing = true;
				// A refresh starts again from the first page, so load-more, turned off by an
				// empty page, is offered again.
				loadMoreEnabled = loadMoreEnabled || loadMoreListener != null;
				refreshListener.onRefresh();
			}
		}
	}

	// Starts a page load only when nothing else is loading and load-more is on; isLoadingMore
	// stays true until onLoadMoreComplete or setLoadMoreEnabled clears it.
	private void triggerLoadMore() {
		if (loadMoreListener != null && !isLoadingMore && !isRefreshing) {
			if (loadMoreEnabled) {
				isLoadingMore = true;
				showFooter();
				loadMoreListener.onLoadMore();
			}
		}
	}

	// Does nothing when the listener is missing or a load is running, so the state stays as it
	// was.
	public void refresh() {
		if (refreshListener != null && !isRefreshing && !isLoadingMore) {
			// Unlike a pulled refresh, this shows the header at once by going straight to
			// REFRESHING.
			state = REFRESHING;
			isRefreshing = true;
			loadMoreEnabled = loadMoreEnabled || loadMoreListener != null;
			applyState();
			refreshListener.onRefresh();
		}
	}

	// Stamps the update time, hides the header and clears isRefreshing; it resets these even when
	// no refresh was running.
	public void onRefreshComplete() {
		state = FINISHED;
		updateTimeText.setText(getResources().getString(R.string.fresh_last_update)
				+ dateFormat.format(new Date()));
		applyState();
		isRefreshing = false;
		invalidateViews();
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
		hideFooter();
	}

	// Each part only resets flags and views, so with nothing running this just hides the header
	// and footer.
	public void completeAll() {
		onRefreshComplete();
		onLoadMoreComplete();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// With no adapter or no rows there is nothing to fill, so no automatic load-more.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// If the visible children are shorter than the list, the page doesn't fill the screen and
		// the next page is requested. For example, three 100 px rows in an 800 px list sum to 300,
		// so load-more fires.
		childrenHeight = 0;
		for (int index = 0; index < getChildCount(); index++) {
			childrenHeight += getChildAt(index).getHeight();
		}
		if (childrenHeight < getHeight()) {
			if (loadMoreEnabled && !isLoadingMore && !isRefreshing) {
				triggerLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the first visible position is kept; onTouchEvent uses it to allow pulls only at the
		// top.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadMoreListener != null || isLoadingMore) {
			// getCount includes the header and footer, so this holds when the final position is
			// visible; the check runs on each scroll state change, including when scrolling stops.
			if (getLastVisiblePosition() == getCount() - 1) {
				// Load-more is held back while the header is pulled or refreshing.
				if (state == FINISHED) {
					triggerLoadMore();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every path ends in the ListView's own handling, so scrolling keeps working while this
		// code only watches the gesture.
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is only tracked when it starts with the header row at the top.
				if ((firstVisibleItem == 0) && !touchTracked) {
					touchTracked = true;
					touchStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// On release, a short pull snaps back and a pull past the threshold starts the
				// refresh, or snaps back too while a load-more is running.
				if (!(state == REFRESHING || state == DELETING)) {
					if (state == PULLING) {
						state = FINISHED;
						applyState();
					}
					if (state == READY) {
						state = isLoadingMore ? FINISHED : REFRESHING;
						applyState();
						triggerRefresh();
					}
				}
				// Each gesture ends by dropping tracking, so the next one records a new start.
				touchTracked = false;
				flipped = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int touchY = (int) event.getY();

				// If the list reaches the top during a move, tracking starts from that point, so a
				// scroll that hits the top can turn into a pull.
				if (!touchTracked && (firstVisibleItem == 0)) {
					touchTracked = true;
					touchStartY = touchY;
				}

				if (state == REFRESHING || !touchTracked
						|| state == DELETING) {
					break;
				}

				if (state == READY) {
					// Keeps the list pinned to the header while it is pulled.
					setSelection(0);

					// In READY, pulling back until the header's bottom is above its full height
					// drops to PULLING; moving to or above the start point ends the pull.
					if ((headerView.getBottom() < headerHeight) && ((touchY - touchStartY) > 0)) {
						state = PULLING;
						applyState();
					} else if ((touchY - touchStartY) <= 0) {
						state = FINISHED;
						applyState();
					}
				}

				if (state == PULLING) {
					setSelection(0);

					// A pull of at least one header height arms the refresh: with a 120 px header,
					// start y 300 and the finger at 420, the distance is 120, so READY.
					if ((touchY - touchStartY) >= headerHeight) {
						state = READY;
						flipped = true;
						applyState();
					} else if ((touchY - touchStartY) <= 0) {
						state = FINISHED;
						applyState();
					}
				}

				// These checks run in sequence, so a state set earlier in the same event can
				// change again here.
				if (state == FINISHED) {
					if ((touchY - touchStartY) > 0) {
						state = PULLING;
						applyState();
					}
				}

				if (state == PULLING) {
					// Padding follows the finger: a 50 px pull with a 120 px header gives padding
					// -70, showing 50 px of header.
					headerView.setPadding(0, -1 * headerHeight + (touchY - touchStartY), 0, 0);
				}

				if (state == READY) {
					// Same formula as PULLING; past the threshold the padding turns positive and
					// pushes the header down, so a 180 px pull gives 60.
					headerView.setPadding(0, touchY - touchStartY - headerHeight, 0, 0);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setAdapter(BaseAdapter adapter) {
		// The earlier adapter's observer is removed, so it no longer keeps this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		this.adapter = adapter;
		// The time shown is when the adapter was set, until a refresh completes.
		updateTimeText.setText(getResources().getString(R.string.fresh_last_update)
				+ dateFormat.format(new Date()));
		super.setAdapter(adapter);
		// Each adapter gets a new observer, which calls ensureFooter so the footer appears once
		// data arrives; adapter must not be null, as it is used directly.
		adapterObserver = new AdapterChangeObserver(this);
		this.adapter.registerDataSetObserver(adapterObserver);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		// Enables pull tracking even for a null listener; a pull then still moves the header, but
		// no refresh callback is made.
		refreshEnabled = true;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		// ensureFooter sees the flag's earlier value here; when load-more is newly turned on, the
		// footer is added on the next adapter change instead.
		ensureFooter();
		if (listener != null) {
			loadMoreEnabled = true;
		} else {
			loadMoreEnabled = false;
		}
	}

	// Also clears isLoadingMore, ending any running load-more as far as this view is concerned;
	// enabling shows the footer at once, disabling leaves it as it is.
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		isLoadingMore = false;
		if (loadMoreEnabled) {
			showFooter();
		}
	}

	// Header states for the state field; onTouchEvent ignores moves and releases while in
	// REFRESHING or DELETING.
	private final static int READY = 0;
	private final static int PULLING = 1;
	private final static int REFRESHING = 2;
	private final static int FINISHED = 3;
	private final static int DELETING = 4;

}
