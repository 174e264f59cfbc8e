/*
 * Handles a failed message list request. It hides the loading view, shows the empty state and
 * toasts a fixed message, so the screen never stays stuck loading.
 */
package com.dalvarix.newapp;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class MessageListErrorListener implements Response.ErrorListener {

	final NewMessageActivity activity;

	MessageListErrorListener(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The loading view is hidden first, so the empty state is what remains on screen.
		activity.loadingLayout.setVisibility(View.GONE);
		activity.showEmptyState();
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}
}
