/*
 * Posts a UTF-8 request body over HTTP and turns the JSON reply into a User, reporting through an
 * OnLoginPostListener. The body is written, the reply is read only on status 200, parsed with Gson
 * and routed by its status field, and the finally block closes both streams and disconnects on
 * every path.
 */
package com.dalvarix.util;

import android.util.Log;

import com.google.gson.Gson;
import com.dalvarix.login.bean.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoginPost {

	/**
	 * Used for both connect and read, in milliseconds, so the calling thread can block up to that
	 * long in each phase.
	 */
	private static final int TIMEOUT = 40000;

	@SuppressWarnings("rawtypes")
	public void postDataFromSelf(String url, String data,
			OnLoginPostListener listener) {

		OutputStream output = null;
		InputStream is = null;
		User user = new User();
		HttpURLConnection conn = null;
		try {
			Log.v("url", url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.connect();
			output = conn.getOutputStream();
			output.write(data.getBytes("UTF-8"));
			output.flush();
			int responseCode = conn.getResponseCode();
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				is = conn.getInputStream();
				break;
			// Any status other than 200 reports the still-empty User and returns; finally still
			// runs.
			default:
				if (listener != null) {
					listener.onError(user);
				}
				return;

			}
			try {
				String result = CommonUtil
						.convertStreamToString(is);
				Gson gson = new Gson();
				// An empty body makes Gson return null, so reading status throws and the inner
				// catch reports onError with null.
				user = gson.fromJson(result, User.class);
				// Status 0 goes to onEntityLoadComplete; any other value sends the parsed User to
				// onError.
				if (user.status == 0) {
					listener.onEntityLoadComplete(user);
				} else {
					listener.onError(user);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onError(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(user);
			}
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onError(user);
					}
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onError(user);
					}
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
