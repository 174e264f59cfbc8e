/*
 * onScroll records whether the last row is visible, and when the list then comes to rest with that
 * flag set, the activity loads more. Example: first 10, visible 5, total 15 sets the flag.
 */
package com.dalvarix.dingdan.view;

import android.widget.AbsListView;

/**
 * Loads the next page once the list rests at its last row.
 */
class WeifukuanScrollListener implements AbsListView.OnScrollListener {
	final WeifukuanActivity activity;
	boolean isBottom = false;

	WeifukuanScrollListener(WeifukuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isBottom && scrollState == SCROLL_STATE_IDLE) {
			activity.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
	}
}
