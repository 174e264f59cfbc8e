/*
 * Tells the rooms adapter whether the list is flinging. The flag is true only in the fling state
 * and false while touch-scrolling or idle, and the adapter is redrawn on every scroll-state
 * change. onScroll does nothing.
 */
package com.dalvarix.mq.main;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class RoomsScrollListener implements OnScrollListener{
	
	final RoomsDialogActivity roomsActivity;

	RoomsScrollListener(RoomsDialogActivity roomsActivity) {
		this.roomsActivity = roomsActivity;
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			roomsActivity.roomsAdapter.setFlag(false);
			break;
			

		case OnScrollListener.SCROLL_STATE_IDLE:
			roomsActivity.roomsAdapter.setFlag(false);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			roomsActivity.roomsAdapter.setFlag(true);
			break;
		}
		roomsActivity.roomsAdapter.notifyDataSetChanged();
	}
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}
}
