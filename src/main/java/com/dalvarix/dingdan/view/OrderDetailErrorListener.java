/*
 * Handles a failed order-detail request: it logs the error, closes the loading dialog so the
 * screen can be used again, and shows a toast, leaving the detail views as they were.
 */
package com.dalvarix.dingdan.view;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class OrderDetailErrorListener implements Response.ErrorListener {

	final OrderDetailedActivity activity;

	OrderDetailErrorListener(OrderDetailedActivity orderDetailedActivity) {
		activity = orderDetailedActivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Log.e("TAG", volleyError.getMessage(), volleyError);
		activity.dismissProgress();
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}
}
