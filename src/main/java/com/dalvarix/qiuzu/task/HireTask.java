/*
 * Requests one page of rental requests on a background thread, posting uid, zend, page and type as
 * a form body, and hands the raw JSON text back through a Message. HireFragmentOne builds the
 * Message from its Handler with what 1 or 2, so the result lands in that Handler as msg.obj. If
 * the URL, connection or read throws, doInBackground returns null. onPostExecute then replaces it
 * with a fixed JSON body that has status 886 and a message, so the handler's Gson parse still
 * finds a status.
 */
package com.dalvarix.qiuzu.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HireTask extends AsyncTask<Void, Void, String> {
	private String sendContent = null;
	/**
	 * Milliseconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT=40000;
	private String fanhui;
	private String urlconst;
	private Message msg;
	
	public HireTask(Message msg, String uid, String zend,int page,int type){
		this.msg = msg;
		// page and type are ints, so they appear as decimals: page 2 with type 1 gives
		// "page=2&type=1".
		sendContent ="uid="+uid+"&zend="+zend+"&page="+page+"&type="+type;
		urlconst="https://appapi.service.example/server/app_user/api.do?op=qiuzu"; 
	}
	
	@Override
	protected String doInBackground(Void... params) {
		URL url;
		try {
			url = new URL(urlconst);
			try {
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("POST");// 提交模式
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				urlConnection.setUseCaches(false);// 不使用缓存
				urlConnection.setConnectTimeout(TIMEOUT);// 连接超时
				urlConnection.setReadTimeout(TIMEOUT);// 设置读取超时

				// All configuration above must come before connect(), because afterwards the
				// connection can no longer be changed.
				urlConnection.connect();// 连接，url.openConnection()至此的配置必须要在connect之前完成

				OutputStream os = urlConnection.getOutputStream();
				os.write(sendContent.getBytes("UTF-8"));
				os.close();
				InputStream in = urlConnection.getInputStream();
				StringBuffer bs = new StringBuffer();
				String line = null;
				// Lines are concatenated without their line breaks, which does not affect a JSON
				// body.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				while ((line = reader.readLine()) != null) {
					bs.append(line);
				}
				String result = bs.toString();//返回的数据
				in.close();
				fanhui = result;
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return fanhui;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Null means an exception was thrown in doInBackground. Empty means the server answered
		// with no body.
		if(result == null || result.length() == 0){
			msg.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
			msg.sendToTarget();
		}else {
			msg.obj = result;
			msg.sendToTarget();
		}
	}
}
