/*
 * URL-encodes uid and zend into a form body and posts it on a background thread. On the main
 * thread, the reply string and the message go to NetworkUtil.deliver, which passes the result back
 * to the screen.
 */
package com.dalvarix.dingjin.task;

import android.os.AsyncTask;
import android.os.Message;

import com.dalvarix.util.NetworkUtil;

/**
 * 保证金信息：posts op=dingjininfo (uid, zend) and hands the reply (Assets) to the
 * message.
 */
public class DingjinInfoTask extends AsyncTask<Void, Integer, String> {
	private Message handler;
	private String body;
	private String url = "https://appapi.rental-host.example/server/app_user/api.do?op=dingjininfo";

	public DingjinInfoTask(Message handler, String uid, String zend) {
		this.handler = handler;
		this.body = "uid=" + NetworkUtil.encode(uid) + "&zend=" + NetworkUtil.encode(zend);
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
