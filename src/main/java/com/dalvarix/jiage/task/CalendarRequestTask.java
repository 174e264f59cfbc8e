/*
 * Posts uid, zend and roomid as a form body to the calendars endpoint on a background thread, then
 * hands the raw response text to a Message on the UI thread. doInBackground runs postRequest, and
 * onPostExecute passes its return value to deliverResult, which substitutes a fixed error JSON
 * when nothing came back.
 */
package com.dalvarix.jiage.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CalendarRequestTask extends AsyncTask<Void, Void, String>{
	private Message replyMessage;
	private String result;
	private String url;
	private static final int TIMEOUT_MS = 40000;
	private String requestBody = null;
	
	public CalendarRequestTask(Message replyMessage, String uid, String zend, int roomid){
		this.replyMessage = replyMessage;
		// The values are joined as they are; for example, uid 7, zend ab and roomid 12 give
		// uid=7&zend=ab&roomid=12.
		this.requestBody = "uid=" + uid +"&zend=" + zend + "&roomid=" + roomid;
		url = "https://api.lodging.example/server/app_user/api.do?op=calendars";
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return postRequest(params);
	}
	
	protected String postRequest(Void... params) {
		URL requestUrl = null;
		try {
			requestUrl = new URL(url);
			try {
				HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(TIMEOUT_MS);
				urlConnection.setReadTimeout(TIMEOUT_MS);
				urlConnection.connect(); 
				
				OutputStream out = urlConnection.getOutputStream();
				out.write(requestBody.getBytes("UTF-8"));
				out.close();
				
				// Reading the input stream waits for the server's reply, and the lines are joined
				// with their line breaks dropped.
				InputStream in = urlConnection.getInputStream();
				StringBuffer sb = new StringBuffer();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
				
				String inputLine = null;
				while ((inputLine = buffer.readLine()) != null) {
					sb.append(inputLine);
				}
				in.close();
				result = sb.toString();
			} catch (IOException e){
				e.printStackTrace();
			}
		} catch (IOException e){
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}
	
	protected void deliverResult(String result){
		// Null or empty text is replaced by a JSON object with status 886, so the receiver still
		// gets a status and a message to parse.
		if (result == null || result.length() == 0) {
			replyMessage.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
			replyMessage.sendToTarget();
		} else {
			replyMessage.obj = result;
			replyMessage.sendToTarget();
		}
	}
}
