/*
 * Handles the reply to marking a message read. On success it opens the order detail screen for the
 * activity's selected order. Otherwise it shows the server's error.
 */
package com.dalvarix.newapp;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.dingdan.view.OrderDetailedActivity;
import com.dalvarix.newapp.bean.BaseBean;
import com.dalvarix.util.CommonUtil;

/**
 * 消息已读后打开订单详情
 */
class ReadPushResponseListener implements Response.Listener<BaseBean> {

	final NewMessageActivity activity;

	ReadPushResponseListener(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseBean bean) {
		if (bean.success) {
			Intent intent = new Intent(activity, OrderDetailedActivity.class);
			// The order id is read from the activity when the reply arrives, not when the request
			// was sent, so it must already be set before the request is made.
			intent.putExtra("orderid", activity.selectedOrderId);
			activity.startActivity(intent);
		} else {
			CommonUtil.showToast(activity, bean.error_msg);
		}
	}
}
