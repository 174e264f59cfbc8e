/*
 * Builds the form body with uid, zend and the remark URL-encoded, and the amount appended as a
 * plain integer. The body is posted on a background thread, then the reply and the message go to
 * NetworkUtil.deliver on the main thread.
 */
package com.dalvarix.dingjin.task;

import android.os.AsyncTask;
import android.os.Message;

import com.dalvarix.util.NetworkUtil;

/**
 * 提现：posts op=withdraw (uid, zend, accounts, description) and hands the reply to the
 * message.
 */
public class WithdrawTask extends AsyncTask<Void, Integer, String> {
	private Message handler;
	private String body;
	private String url = "https://appapi.rental-host.example/server/app_user/api.do?op=withdraw";

	public WithdrawTask(Message handler, String uid, String zend, int amount, String remark) {
		this.handler = handler;
		this.body = "uid=" + NetworkUtil.encode(uid) + "&zend=" + NetworkUtil.encode(zend) + "&accounts=" + amount
				+ "&description=" + NetworkUtil.encode(remark);
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetworkUtil.post(url, body);
	}

	@Override
	protected void onPostExecute(String result) {
		NetworkUtil.deliver(handler, result);
	}
}
