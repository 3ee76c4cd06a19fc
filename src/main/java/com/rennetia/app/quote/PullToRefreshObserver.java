/*
 * Receives the PullToRefreshView whose pull started a refresh.
 */
package com.rennetia.app.quote;

public interface PullToRefreshObserver {
	public void onRefresh(PullToRefreshView view);
}
