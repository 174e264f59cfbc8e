/*
 * Holds the key-list screen and implements both scroll callbacks with empty bodies, so scrolling
 * changes nothing.
 */
package com.dalvarix.paiqi.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 列表滚动监听（页面创建了它，但没有设置到列表上）
 */
class RoomScrollListener implements OnScrollListener {
	final PaiqiKeyListActivity activity;

	RoomScrollListener(PaiqiKeyListActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
