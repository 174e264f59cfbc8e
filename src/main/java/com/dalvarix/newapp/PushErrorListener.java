/*
 * Logs a failed request for the message reminder count. The badge is left as it was.
 */
package com.dalvarix.newapp;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 消息提醒加载失败
 */
class PushErrorListener implements Response.ErrorListener {

	final NewAppActivity activity;

	PushErrorListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Logging only; no retry is made here.
		Log.w("NewAppActivity", "消息提醒加载失败: " + error.getMessage());
	}
}
