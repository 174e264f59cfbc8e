/*
 * Tells the chat adapter whether the list is flinging. The flag is true only in the fling state
 * and false while touch-scrolling or idle, and the adapter is redrawn on every scroll-state
 * change. onScroll does nothing.
 */
package com.dalvarix.mq.main;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class HireScrollListener implements OnScrollListener{
	
	final MQHireWeiXinActivity hireActivity;

	HireScrollListener(MQHireWeiXinActivity hireActivity) {
		this.hireActivity = hireActivity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			hireActivity.chatAdapter.setFlag(false);
			break;

		case OnScrollListener.SCROLL_STATE_IDLE:
			hireActivity.chatAdapter.setFlag(false);
			break;

		case OnScrollListener.SCROLL_STATE_FLING:
			hireActivity.chatAdapter.setFlag(true);
			break;
		}
		hireActivity.chatAdapter.notifyDataSetChanged();
	}
	@Override
	public  void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

	}
	
}
