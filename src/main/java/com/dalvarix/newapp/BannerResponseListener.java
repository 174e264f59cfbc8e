/*
 * Takes the home banner list reply. The list is kept and loaded only when the error code is 0 and
 * the list is non-null and non-empty.
 */
package com.dalvarix.newapp;

import com.android.volley.Response;
import com.dalvarix.main.pojo.BitmapList;

/**
 * 首页Banner列表，没有Banner时保留Logo
 */
class BannerResponseListener implements Response.Listener<BitmapList> {

	final NewAppActivity activity;

	BannerResponseListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BitmapList bitmapList) {
		// Any other reply returns without touching the activity, so the fields it already holds
		// stay as they are.
		if (bitmapList.errorCode == 0 && bitmapList.info != null && !bitmapList.info.isEmpty()) {
			activity.bulletins = bitmapList.info;
			activity.loadBulletins(bitmapList.info);
		}
	}
}
