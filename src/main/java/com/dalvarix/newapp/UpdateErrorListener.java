/*
 * Logs a failed update check. No prompt is shown and the app continues as normal.
 */
package com.dalvarix.newapp;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 检查更新失败
 */
class UpdateErrorListener implements Response.ErrorListener {

	final NewAppActivity activity;

	UpdateErrorListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Logging only; no retry is made here.
		Log.w("NewAppActivity", "检查更新失败: " + error.getMessage());
	}
}
