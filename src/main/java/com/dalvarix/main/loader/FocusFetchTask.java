/*
 * Sends a POST with an empty body to a fixed endpoint on a background thread, reads the whole
 * reply as text, and sends it through the caller's Message on the main thread. A null or empty
 * reply is swapped for a fallback JSON object, so the receiving handler always gets something to
 * parse.
 */
package com.dalvarix.main.loader;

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
 * Task for loading the bulletins from service
 *
 */
public class FocusFetchTask extends AsyncTask<Void, Integer, String> {

	private String url;

	private String response;
	
	private Message message;
	
	/**
	 * Used for both the connect and read timeouts: 40 seconds each.
	 */
	private static final int TIMEOUT_MS = 40 * 1000;
	
	private String placeholder = null;
	
	public FocusFetchTask(Message message) {
		this.message = message;
		this.placeholder = null;
		url  = "https://appapi.lodging.example/server/app_user/api.do?op=indexfocus";
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return fetchFocus(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}
	
	protected String fetchFocus(Void... params) {

		
		try {
			URL url = new URL(this.url);
			try {
				HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestMethod("POST");
				httpConnection.setDoOutput(true);
				httpConnection.setDoInput(true);
				httpConnection.setUseCaches(false);
				httpConnection.setConnectTimeout(TIMEOUT_MS);
				httpConnection.setReadTimeout(TIMEOUT_MS);
				httpConnection.connect();
								
				// Opening and closing the output stream sends an empty request body.
				OutputStream outputStream = httpConnection.getOutputStream();
				outputStream.close();

				InputStream inputStream = httpConnection.getInputStream();
				StringBuffer responseBuffer = new StringBuffer();
				
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				// Every line of the body is kept.
				while ((line = br.readLine()) != null) {
					// readLine strips the line terminators, so the lines are joined end to end
					// with no separator.
					responseBuffer.append(line);
				}

				response = responseBuffer.toString();
				inputStream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Stays null when any exception came before it was set, including the IOException that
		// getInputStream throws for an error status.
		return response;
	}
	
	protected void deliverResult(String result) {
		
		if (result != null && result.length() != 0) {
			message.obj = result;
			message.sendToTarget();
		} else {
			// The fallback uses status 886 and a user-facing text, in the same shape the receivers
			// read: status plus message.
			message.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
			message.sendToTarget();
		}

	}
}
