/*
 * Sends a hire POST for one order on an AsyncTask and hands the reply to a Message. The
 * constructor fixes the body from uid, zend and orderid. doInBackground posts it with 40-second
 * connect and read timeouts and joins the response lines. onPostExecute then delivers the reply on
 * the main thread. A missing or empty reply, including every IOException path, becomes a
 * status-886 JSON error in message.obj.
 */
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

public class OrderHireTask extends AsyncTask {

	private String requestBody = null;
	private String url;
	private static final int TIMEOUT_MS = 40000;
	private String result;
	private Message message;

	@Override
	protected Object doInBackground(Object... params) {
		return this.sendRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.deliverResult((String) result);
	}

	public OrderHireTask(Message message, String uid, String zend, int orderid) {
		this.message = message;
		// For uid "u1", zend "z" and orderid 12 the body is uid=u1&zend=z&orderid=12.
		this.requestBody = "uid=" + uid + "&zend=" + zend + "&orderid=" + orderid;
		this.url = "https://appapi.example/server/app_user/api.do?op=hire";
	}

	protected String sendRequest(Void... params) {
		try {
			URL url = new URL(this.url);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				conn.connect();

				OutputStream os = conn.getOutputStream();
				byte b[] = this.requestBody.getBytes("UTF-8");
				os.write(b);
				os.close();

				InputStream is = conn.getInputStream();
				StringBuffer response = new StringBuffer();
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(is));
				// Every line of the response is read
				String s;
				// Line breaks are dropped, so the reply is kept as one joined string.
				while ((s = buffer.readLine()) != null) {
					response.append(s);
				}
				is.close();
				this.result = response.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this.result;
	}

	protected void deliverResult(String result) {
		// Either branch calls sendToTarget once, so the Handler gets exactly one reply whenever
		// onPostExecute runs.
		if (result == null || result.length() == 0) {
			message.obj = "{\"status\":" + 886 + ",\"message\":" + "\""
					+ "服务器走丢了，请稍候再试！" + "\"" + "}";
			message.sendToTarget();
		} else {
			message.obj = result;
			message.sendToTarget();
		}
	}
}
