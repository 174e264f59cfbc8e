/*
 * Sends a close-today request for rooms as a form POST and hands the reply to the caller's
 * Message. The constructor URL-encodes uid, zend, type and roomids into the body. doInBackground
 * posts it off the UI thread, and onPostExecute sends the reply to that Message's Handler.
 */
package com.dalvarix.paiqi.task;

import android.os.AsyncTask;
import android.os.Message;

import com.dalvarix.util.NetworkUtil;

/**
 * 今日关房：type 为 "1" 时关闭全部房间，为 "2" 时关闭 roomids（逗号分隔）中的房间。
 * 返回内容放进 msg.obj 发给 Handler。
 */
public class PaiqiAsyncTask extends AsyncTask<Void, Void, String> {
	private Message message;
	private String requestBody;
	private String url = "https://appapi.rentals.example/server/app_user/api.do?op=editcalendars_closetoday";

	public PaiqiAsyncTask(Message message, String uid, String zend, String type, String roomids) {
		this.message = message;
		this.requestBody = "uid=" + NetworkUtil.encode(uid) + "&zend=" + NetworkUtil.encode(zend) + "&type=" + NetworkUtil.encode(type) + "&roomids=" + NetworkUtil.encode(roomids);
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetworkUtil.post(url, requestBody);
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty or failed reply still reaches the Handler, as the status 886 text.
		NetworkUtil.deliver(message, result);
	}
}
