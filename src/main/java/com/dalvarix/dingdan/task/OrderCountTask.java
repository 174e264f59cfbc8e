/*
 * Posts uid and zend as a form body on a background thread, then on the main thread passes the
 * reply and the message to NetworkUtil.deliver. The fields are protected so a subclass can extend
 * the body and change the URL.
 */
package com.dalvarix.dingdan.task;

import android.os.AsyncTask;
import android.os.Message;

import com.dalvarix.util.NetworkUtil;

/**
 * Posts the "neworder" request (order counts per status) and hands the reply to the message.
 */
public class OrderCountTask extends AsyncTask<Void, Integer, String> {

	protected String requestBody;
	protected String url;
	protected Message message;

	public OrderCountTask(Message message, String uid, String zend) {
		this.message = message;
		this.requestBody = "uid=" + uid + "&zend=" + zend;
		this.url = "https://appapi.rental.example/server/app_user/api.do?op=neworder";
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetworkUtil.post(url, requestBody);
	}

	@Override
	protected void onPostExecute(String result) {
		NetworkUtil.deliver(message, result);
	}
}
