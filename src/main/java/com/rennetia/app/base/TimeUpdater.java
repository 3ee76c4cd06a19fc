/*
 * Endless background loop that, about every millisecond, sets BaseApplication.serverTime to the
 * local clock minus timeOffset.
 */
package com.rennetia.app.base;

class TimeUpdater implements Runnable {

	final BaseApplication application;

	TimeUpdater(BaseApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		for (;;) {
			try {
				Thread.sleep(1);
				BaseApplication.serverTime = System.currentTimeMillis() - BaseApplication.timeOffset;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
