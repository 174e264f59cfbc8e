/*
 * Parses msg.obj as JSON: into Assets for message 1 and into Revise for any other code. A balance
 * reply with status 0 fills the deposit text, sets hasBankCard and shows the deposit layout, then
 * returns without a toast. Every other outcome toasts the server message, and status 90 also opens
 * login and finishes the screen.
 */
package com.dalvarix.dingjin.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.dingjin.pojo.Assets;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.CommonUtil;
import com.google.gson.Gson;

/**
 * Replies of the deposit screen: message 1 the balance (Assets), message 2 a withdrawal (Revise),
 * after which the balance reloads.
 */
class DingjinHandler extends Handler {

	final DingjinActivity activity;

	DingjinHandler(DingjinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String json = msg.obj.toString();
		int status;
		String message;
		if (msg.what == 1) {
			Assets assets = new Gson().fromJson(json, Assets.class);
			status = assets.status;
			message = assets.message;
			if (status == 0) {
				activity.depositView.setText(String.valueOf(assets.accounts));
				// Boolean.TRUE.equals treats a missing charge field (null) as false.
				activity.hasBankCard = Boolean.TRUE.equals(assets.charge);
				activity.dingjinLayout.setVisibility(View.VISIBLE);
				return;
			}
		} else {
			Revise revise = new Gson().fromJson(json, Revise.class);
			status = revise.status;
			message = revise.message;
			if (status == 0) {
				// A successful withdrawal still falls through to the toast below and also requests
				// a fresh balance.
				activity.loadDingjinInfo();
			}
		}
		CommonUtil.showToast(activity, message);
		if (status == 90) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		}
	}
}
