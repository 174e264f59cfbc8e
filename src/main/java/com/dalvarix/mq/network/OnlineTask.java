/*
 * Posts the user's presence fields to a fixed online endpoint on a background thread and hands the
 * raw reply to the caller's Message. The constructor builds the form body once. doInBackground
 * runs sendRequest off the main thread, then onPostExecute passes the string to deliverResult on
 * the main thread. deliverResult sends the Message to its Handler. As with any AsyncTask, each
 * instance runs once.
 */
package com.dalvarix.mq.network;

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

public class OnlineTask extends AsyncTask<Void, Void, String> {
	private String response;
	private String url;
	private String requestBody = null;
	/**
	 * Used for both the connect and the read timeout, 40 seconds each.
	 */
	private static final int TIMEOUT_MS = 40000;
	private Message message;

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	public OnlineTask(Message message, String show, String uid, String utype,
			  String urnd,String uzend) {
		this.message = message;
		// Each value is URL-encoded, so show "a b" becomes show=a+b; a null argument becomes the
		// text "null" through String.valueOf.
		this.requestBody = "show=" + encode(show) + "&uid=" + encode(uid) + "&uzend=" + encode(uzend) + "&utype=" + encode(utype) + "&urnd=" + encode(urnd);
		this.url = "https://webim.service.example:8080/webim2/app.do?action=online";
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Any IOException is printed and swallowed, leaving response null, and deliverResult then
	 * substitutes the fallback JSON.
	 */
	protected String sendRequest(Void... v) {
		try {
			URL url = new URL(this.url);
			try {
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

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

				StringBuffer buffer = new StringBuffer();
				// Lines are joined without their line breaks, so a multi-line reply arrives as one
				// string.
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in));
				String line = br.readLine();
				while (null != line) {
					buffer.append(line);
					line = br.readLine();
				}
				response = buffer.toString();
				in.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	protected void deliverResult(String result) {
		if (result == null || result.length() == 0) {
			// A null or empty reply becomes fixed JSON with status 886 and an error_msg, so the
			// handler gets a parseable string.
			message.obj = "{\"status\":886,\"error_msg\":\"服务器走丢了，请稍候再试！\"}";
			message.sendToTarget();
		} else {
			message.obj = result;
			message.sendToTarget();
		}
	}

}
