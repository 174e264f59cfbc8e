package com.dalvarix.more.view;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * Scroll listener of the income lists; the screens do not attach it, paging goes by the list's
 * footer.
 */
class GainScrollListener implements AbsListView.OnScrollListener {

	GainScrollListener(MyGainActivity activity) {
		this.activity = activity;
	}

	GainScrollListener(NewMyGainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Typed as Activity so both income screens can share the listener. Both callbacks are empty.
	 */
	final Activity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
