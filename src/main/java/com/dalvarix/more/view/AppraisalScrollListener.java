package com.dalvarix.more.view;

import android.widget.AbsListView;

/**
 * Scroll listener of the review list; the fragment does not attach it, paging goes by the list's
 * footer.
 */
class AppraisalScrollListener implements AbsListView.OnScrollListener {

	AppraisalScrollListener(AppraisalAllFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Both callbacks are empty, so attaching this listener would change nothing.
	 */
	final AppraisalAllFragment fragment;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
