/*
 * Posts a reply to an existing appraisal, identified by id, to the app API in the background. It
 * returns the server's raw reply, or a fixed error JSON, through the caller's Message.
 */
package com.dalvarix.more.task;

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

//*************************************回复评价内容***********************************
public class ReappraiseTask extends AsyncTask<Void, Integer, String> {
	private Message handler;

	private String response;
	private String body = null;
	private String url;

	private static final int TIMEOUT_MS = 40000;

	public ReappraiseTask(Message handler, String uid, String zend, String id, String repingyu) {
		this.handler = handler;

		// repingyu carries the reply text; encoding it keeps characters such as & and = from
		// splitting the form body into extra fields.
		this.body = "uid=" + encode(uid) + "&zend=" + encode(zend) + "&id=" + encode(id) + "&repingyu=" + encode(repingyu);
		this.url = "https://appapi.rental.example/server/app_user/api.do?op=reappraise";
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
		return request(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliver(result);
	}

	/**
	 * The outer catch covers a MalformedURLException from new URL, and the inner one covers
	 * connecting, writing and reading. In either case response keeps its previous value, which is
	 * null on a fresh task.
	 */
	protected String request(Void... params) {
		try {
			URL postUrl = new URL(url);
			try {
				HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);

				connection.setConnectTimeout(TIMEOUT_MS);
				connection.setReadTimeout(TIMEOUT_MS);

				connection.connect();

				OutputStream out = connection.getOutputStream();

				// The body is turned into bytes as UTF-8, matching the charset given to
				// URLEncoder.
				out.write(body.getBytes("UTF-8"));
				out.close();

				InputStream result = connection.getInputStream();
				StringBuffer sbf = new StringBuffer();

				BufferedReader reader = new BufferedReader(new InputStreamReader(result));
				String temp = reader.readLine();

				while (temp != null) {
					sbf.append(temp);
					temp = reader.readLine();
				}

				// Only the underlying stream is closed; the BufferedReader around it holds no
				// other resource.
				result.close();
				response = sbf.toString();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return response;
	}

	protected void deliver(String result) {
		// A non-empty reply is passed through unchanged, without checking that it is valid JSON.
		if (result != null && result.length() != 0) {
			handler.obj = result;
			handler.sendToTarget();
		} else {
			handler.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
			handler.sendToTarget();
		}
	}
}
