package com.dalvarix.dingdan.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the "neworder" request (order counts per status) and hands the reply line to the message.
 */
public class OrderCountTask extends AsyncTask<Void, Integer, String> {

	private static final int TIMEOUT_MS = 40000;
	protected String requestBody;
	protected String url;
	protected Message message;

	public OrderCountTask(Message message, String uid, String zend) {
		this.message = message;
		this.requestBody = "uid=" + uid + "&zend=" + zend;
		this.url = "http://appapi.rental.example/server/app_user/api.do?op=neworder";
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			OutputStream os = conn.getOutputStream();
			os.write(requestBody.getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			// Only the first line of the response is read
			String line = new BufferedReader(new InputStreamReader(is, "UTF-8")).readLine();
			is.close();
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
