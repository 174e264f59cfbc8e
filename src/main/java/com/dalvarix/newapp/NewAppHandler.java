/*
 * Receives the downloaded banner bitmaps on the main thread. Only messages with what equal to 1
 * are handled, and an empty list is ignored.
 */
package com.dalvarix.newapp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 接收Banner图片下载结果
 */
class NewAppHandler extends Handler {

	final NewAppActivity activity;

	NewAppHandler(NewAppActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// msg.obj must hold a List of Bitmap for what 1, or the cast fails.
			List<Bitmap> list = (List<Bitmap>) msg.obj;
			if (!list.isEmpty()) {
				// The list is stored before it is shown, so the activity keeps a reference to the
				// bitmaps it displays.
				activity.bitmaps = list;
				activity.showBanners(list);
			}
		}
	}
}
