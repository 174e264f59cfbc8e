/*
 * AsyncTask that POSTs a mobile number to request a verification code and delivers the raw reply
 * through a caller-supplied Message, using the same flow as the other tasks in this package:
 * postRequest in the background, then handleResponse on the main thread.
 */
package com.dalvarix.login.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendVerifyCodeTask extends AsyncTask{

	private String url;
	private String body = null;
	private Message message;
	private static final int TIMEOUT_MS = 40000;
	private String response;
	
	public SendVerifyCodeTask(Message message, String mobile){
		this.message=message;
		// The mobile number is sent without encoding.
		this.body = "mobile="+mobile;
		this.url="https://appapi.example/server/app_user/api.do?op=vaildatecode";
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.postRequest();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.handleResponse((String)result);
	}
	protected String postRequest(Void... param)
	{
		String response = null;
		try {
			URL postUrl = new URL(url);
			try {
				HttpURLConnection conn = (HttpURLConnection) postUrl
						.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				// connect() opens the link before the body is written; both timeouts are 40
				// seconds.
				conn.connect();

				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
				InputStream in = conn.getInputStream();
				StringBuffer buffer = new StringBuffer();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						in));
				String line = reader.readLine();
				while(line != null)
				{
					buffer.append(line);
					line = reader.readLine();
				}
				response = buffer.toString();
				in.close();

				// Stored on the field only after a full read, so a failed request makes
				// postRequest return null.
				this.response = response;
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return this.response;
	}
	protected void handleResponse(String response)
	{
        if (response != null && response.length() != 0) {
        	message.obj = response;
        	message.sendToTarget();
        } else {
        	// Used whenever the reply is null or empty; 886 is the status the receiver sees in
        	// this case.
        	message.obj = "{\"status\":886,\"message\":\"\u670d\u52a1\u5668\u8d70\u4e22\u4e86\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01\"}";
        	message.sendToTarget();
        }
		
	}
}
