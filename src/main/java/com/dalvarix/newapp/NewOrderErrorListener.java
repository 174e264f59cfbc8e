/*
 * Logs a failed request for the new order count. The count on screen is left as it was.
 */
package com.dalvarix.newapp;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 新订单数加载失败
 */
class NewOrderErrorListener implements Response.ErrorListener {

	final NewAppActivity activity;

	NewOrderErrorListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Logging only; no retry is made here.
		Log.w("NewAppActivity", "新订单数加载失败: " + error.getMessage());
	}
}
