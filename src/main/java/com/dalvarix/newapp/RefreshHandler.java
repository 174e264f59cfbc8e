/*
 * Moves the banner pager to the page whose index is carried in msg.what.
 */
package com.dalvarix.newapp;

import android.os.Handler;
import android.os.Message;

/**
 * 切换到msg.what指定的Banner页
 */
class RefreshHandler extends Handler {

	final NewAppActivity activity;

	RefreshHandler(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what holds a page index here, not a message type.
		activity.viewPager.setCurrentItem(msg.what);
	}
}
