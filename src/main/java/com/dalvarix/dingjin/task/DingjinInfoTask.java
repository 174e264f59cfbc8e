package com.dalvarix.dingjin.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 保证金信息：posts op=dingjininfo (uid, zend) and hands the reply's first line (Assets) to the
 * message.
 */
public class DingjinInfoTask extends AsyncTask<Void, Integer, String> {
	private Message handler;
	private String body;
	private String url = "http://appapi.rental-host.example/server/app_user/api.do?op=dingjininfo";

	private static final int TIMEOUT_MS = 40000;

	public DingjinInfoTask(Message handler, String uid, String zend) {
		this.handler = handler;
		this.body = "uid=" + encode(uid) + "&zend=" + encode(zend);
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** POSTs the form body to the url; the first line of the reply, or null. */
	static String post(String url, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line = reader.readLine();
			reader.close();
			return line;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static void deliver(Message handler, String result) {
		if (result != null && result.length() != 0) {
			handler.obj = result;
		} else {
			handler.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
		}
		handler.sendToTarget();
	}

	@Override
	protected String doInBackground(Void... params) {
		return post(url, body);
	}

	@Override
	protected void onPostExecute(String result) {
		deliver(handler, result);
	}
}
