package com.dalvarix.util;

import android.content.Context;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Network checks under the names the older screens use; the test is {@link NetworkState}'s. Also the
 * form POST that the added tasks share: the reply goes to the task's message.
 */
public class NetworkUtil {

	/**
	 * Used for both connect and read, so one stuck request can hold a task for about 80 s.
	 */
	private static final int TIMEOUT_MS = 40000;

	public static boolean isNetworkConnected(Context context) {
		return NetworkState.checkNetwork(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkState.checkNetwork(context);
	}

	/**
	 * Unlike the others this is an instance method and needs an object.
	 */
	public boolean isConnected(Context context) {
		return NetworkState.checkNetwork(context);
	}

	public static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (IOException e) {
			// UTF-8 is always supported, so this branch does not run.
			throw new IllegalStateException(e);
		}
	}

	/** POSTs the form body to the url; the reply (its lines joined), or null. */
	public static String post(String url, String body) {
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
			StringBuilder reply = new StringBuilder();
			// readLine drops line breaks, so a multi-line reply comes back joined with no
			// separators.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				reply.append(line);
			}
			reader.close();
			return reply.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// Any failure returns null, including an HTTP error status, where getInputStream
			// throws.
			return null;
		}
	}

	/** Sends the reply to the message, or the "server lost" reply (status 886) when there is none. */
	public static void deliver(Message message, String result) {
		// An empty reply is handled like a failed one.
		if (result != null && result.length() != 0) {
			message.obj = result;
		} else {
			message.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
		}
		message.sendToTarget();
	}
}
