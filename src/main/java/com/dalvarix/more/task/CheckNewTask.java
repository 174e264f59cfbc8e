package com.dalvarix.more.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：posts op=checkupdate and hands the reply's first line to the message.
 */
public class CheckNewTask extends AsyncTask<Void, Integer, String> {
	private Message handler;
	private String url = "http://appapi.rental.example/server/app_user/api.do?op=checkupdate";

	private static final int TIMEOUT_MS = 40000;

	public CheckNewTask(Message handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.getOutputStream().close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line = reader.readLine();
			reader.close();
			return line;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null && result.length() != 0) {
			handler.obj = result;
		} else {
			handler.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
		}
		handler.sendToTarget();
	}
}
