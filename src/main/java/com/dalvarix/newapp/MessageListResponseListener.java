/*
 * Handles the message list reply. The loading view is hidden in every case. Messages are appended
 * only when the request succeeded and returned items.
 */
package com.dalvarix.newapp;

import android.view.View;

import com.android.volley.Response;
import com.dalvarix.main.pojo.MessageListBean;
import com.dalvarix.util.CommonUtil;

/**
 * 消息列表
 */
class MessageListResponseListener implements Response.Listener<MessageListBean> {

	final NewMessageActivity activity;

	MessageListResponseListener(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(MessageListBean bean) {
		activity.loadingLayout.setVisibility(View.GONE);
		// A successful but empty list shows the empty state without a toast.
		if (bean.success && !bean.list.isEmpty()) {
			activity.appendMessages(bean.list);
		} else {
			activity.showEmptyState();
			if (!bean.success) {
				// Only a failed reply shows the server's error text.
				CommonUtil.showToast(activity, bean.error_msg);
			}
		}
	}
}
