package com.dalvarix.dingjin.task;

import android.os.AsyncTask;
import android.os.Message;

/**
 * 提现：posts op=withdraw (uid, zend, accounts, description) and hands the reply's first line to the
 * message.
 */
public class WithdrawTask extends AsyncTask<Void, Integer, String> {
	private Message handler;
	private String body;
	private String url = "http://appapi.rental-host.example/server/app_user/api.do?op=withdraw";

	public WithdrawTask(Message handler, String uid, String zend, int amount, String remark) {
		this.handler = handler;
		this.body = "uid=" + DingjinInfoTask.encode(uid) + "&zend=" + DingjinInfoTask.encode(zend) + "&accounts=" + amount
				+ "&description=" + DingjinInfoTask.encode(remark);
	}

	@Override
	protected String doInBackground(Void... params) {
		return DingjinInfoTask.post(url, body);
	}

	@Override
	protected void onPostExecute(String result) {
		DingjinInfoTask.deliver(handler, result);
	}
}
