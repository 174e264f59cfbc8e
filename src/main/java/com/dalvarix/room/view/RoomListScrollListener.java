/*
 * Puts the room list adapter into its busy state only while the list is flinging and clears it on
 * any other scroll state. The full redraw that follows rebuilds the rows under the new flag.
 */
package com.dalvarix.room.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Tells the room list adapter whether the list is flinging, then redraws.
 */
class RoomListScrollListener implements OnScrollListener {

	final RoomListActivity activity;

	RoomListScrollListener(RoomListActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.adapter.setBusy(scrollState == OnScrollListener.SCROLL_STATE_FLING);
		activity.adapter.notifyDataSetChanged();
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
