/*
 * Logs a failed banner list request. The activity is not changed, so whatever the banner already
 * shows stays.
 */
package com.dalvarix.newapp;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Banner加载失败，保留Logo
 */
class BannerErrorListener implements Response.ErrorListener {

	final NewAppActivity activity;

	BannerErrorListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Logging only; no retry is made here.
		Log.w("NewAppActivity", "Banner加载失败，保留Logo: " + error.getMessage());
	}
}
