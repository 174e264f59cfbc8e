/*
 * Sends one POST of op=checkupdate with an empty body on AsyncTask's background thread. Then, on
 * the UI thread, it passes NetworkUtil.post's result and the Message given at construction to
 * NetworkUtil.deliver.
 */
package com.dalvarix.more.task;

import android.os.AsyncTask;
import android.os.Message;

import com.dalvarix.util.NetworkUtil;

/**
 * 检查更新：posts op=checkupdate and hands the reply to the message.
 */
public class CheckNewTask extends AsyncTask<Void, Integer, String> {
	private Message handler;
	private String url = "https://appapi.rental.example/server/app_user/api.do?op=checkupdate";

	public CheckNewTask(Message handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetworkUtil.post(url, "");
	}

	@Override
	protected void onPostExecute(String result) {
		NetworkUtil.deliver(handler, result);
	}
}
