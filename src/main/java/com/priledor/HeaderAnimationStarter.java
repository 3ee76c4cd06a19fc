/*
 * Posted with a delay to start the list header's loading animation.
 */
package com.priledor;

class HeaderAnimationStarter implements Runnable {
	final PullToRefreshListView listView;

	HeaderAnimationStarter(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.headerAnimation.start();
	}
}
