/*
 * Sets the home screen's message badge to the number of items in a successful reply.
 */
package com.dalvarix.newapp;

import com.android.volley.Response;
import com.dalvarix.main.pojo.MessageListBean;

/**
 * 消息提醒数
 */
class PushResponseListener implements Response.Listener<MessageListBean> {

	final NewAppActivity activity;

	PushResponseListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(MessageListBean bean) {
		if (bean.success) {
			// The badge shows the list size, so an empty successful list shows 0. A failed reply
			// leaves the badge as it was.
			activity.messageNumView.setText(String.valueOf(bean.list.size()));
		}
	}
}
