/*
 * For message 1, parses the JSON in msg.obj into order counts and hides the loading view. Status 0
 * shows the counts, status 90 opens login and closes this screen, and any other status toasts the
 * server's message. Every other message code is ignored.
 */
package com.dalvarix.dingdan.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalvarix.dingdan.pojo.OrdersList;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.CommonUtil;
import com.google.gson.Gson;

/**
 * Receives the order counts (what 1) for DingdanListActivity.
 */
class DingdanListHandler extends Handler {
	final DingdanListActivity activity;

	DingdanListHandler(DingdanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.hideLoading();
			OrdersList counts = new Gson().fromJson(msg.obj.toString(), OrdersList.class);
			if (counts.status == 0) {
				activity.showOrderCounts(counts);
			} else if (counts.status == 90) {
				CommonUtil.showToast(activity, "登陆超时");
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
			} else {
				CommonUtil.showToast(activity, counts.message);
			}
		}
	}
}
