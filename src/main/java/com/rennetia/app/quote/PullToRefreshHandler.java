package com.rennetia.app.quote;

/**
 * Called when a pull-to-refresh gesture asks for new data.
 */
public interface PullToRefreshHandler {
	/**
	 * pull to refresh request data
	 * @param pull pull to refresh
	 */
	public void onRefresh(PullToRefreshView pull);
}
