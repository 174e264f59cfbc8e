package com.dalvarix.paiqi.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 今日关房：type 为 "1" 时关闭全部房间，为 "2" 时关闭 roomids（逗号分隔）中的房间。
 * 返回内容放进 msg.obj 发给 Handler。
 */
public class PaiqiAsyncTask extends AsyncTask<Void, Void, String> {
	private static final int TIMEOUT_MS = 40000;
	private Message message;
	private String requestBody;
	private String url = "http://appapi.rentals.example/server/app_user/api.do?op=editcalendars_closetoday";

	public PaiqiAsyncTask(Message message, String uid, String zend, String type, String roomids) {
		this.message = message;
		this.requestBody = "uid=" + encode(uid) + "&zend=" + encode(zend) + "&type=" + encode(type) + "&roomids=" + encode(roomids);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(TIMEOUT_MS);
			urlConnection.setReadTimeout(TIMEOUT_MS);
			urlConnection.connect();

			OutputStream os = urlConnection.getOutputStream();
			os.write(requestBody.getBytes("UTF-8"));
			os.close();

			InputStream in = urlConnection.getInputStream();
			String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
			in.close();
			return line;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null || result.length() == 0) {
			message.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
		} else {
			message.obj = result;
		}
		message.sendToTarget();
	}
}
