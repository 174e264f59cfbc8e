/*
 * Shows a fixed toast when marking a message read fails. The order detail screen is not opened.
 */
package com.dalvarix.newapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class ReadPushErrorListener implements Response.ErrorListener {

	final NewMessageActivity activity;

	ReadPushErrorListener(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any Volley failure gets this same text.
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}
}
