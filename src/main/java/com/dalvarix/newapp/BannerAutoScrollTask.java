/*
 * Runs the banner loop until the home screen finishes. Once the banner is initialized, each round
 * posts the current page index to the activity's refresh handler and then advances the index.
 */
package com.dalvarix.newapp;

/**
 * Banner自动轮播，每3秒翻一页，界面关闭后结束
 */
class BannerAutoScrollTask implements Runnable {

	final NewAppActivity activity;

	BannerAutoScrollTask(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The page is posted before advancing, so the handler shows the index that was current
		// when the round began.
		while (!activity.isFinishing()) {
			if (activity.initialized) {
				activity.refreshHandler.sendEmptyMessage(activity.pageIndex.get());
				activity.advancePage();
			}
		}
	}
}
