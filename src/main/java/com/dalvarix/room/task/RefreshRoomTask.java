/*
 * Posts a form body of uid, zend and a room id to the refresh operation on a worker thread, then
 * hands the reply text to the target of the supplied Message on the UI thread. doInBackground
 * calls sendRequest, and onPostExecute calls deliverResult. The receiving handler therefore gets
 * either the server text or a fixed JSON error with status 886 when nothing was read.
 */
package com.dalvarix.room.task;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// AsyncTask<输入，进度提示，结果>
public class RefreshRoomTask extends AsyncTask<Void, Void, String> {
	/**
	 * Obtained by the caller from its handler; its what code travels unchanged, so the handler can
	 * tell replies apart by it.
	 */
	private Message message;
	/**
	 * Stays null unless a full body was read, and deliverResult treats null as failure.
	 */
	private String result;
	private String url;
	private String params = null;
	// 设置一个时间为40s 的TimeOut
	private static final int TIMEOUT_MS = 40000;
	
	public RefreshRoomTask(Message msg, String uid, String zend, int id) {
		message = msg;
		// Example: uid "u1", zend "z9" and id 12 give "uid=u1&zend=z9&id=12".
		params = new StringBuilder("uid=").append(uid).append("&zend=")
				.append(zend).append("&id=").append(id).toString();
		url = "https://appapi.stayrent.example/server/app_user/api.do?op=refresh";
	}

	// 后台线程执行，不允许更新UI
	protected String sendRequest(Void... params) {
		// 设置Url
		URL myurl = null;
		try {
			myurl = new URL(url);
		} catch (IOException e1) {
			e1.printStackTrace();
			// MalformedURLException is an IOException, so a bad address returns the still-null
			// result, which later becomes the status 886 reply.
			return result;
		}
		HttpURLConnection con = null;
		try {
			 con = (HttpURLConnection) myurl.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			// Each limit is 40 s, applied separately to connecting and to each read.
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			con.connect();
			// 得到输入输出流对象
			OutputStream out = con.getOutputStream();
			out.write(this.params.getBytes("UTF-8"));
			out.close();
			// For an HTTP error status this throws, so the catch leaves result null.
			InputStream in = con.getInputStream();
			StringBuffer buf = new StringBuffer();// 保存读入的数据
			BufferedReader input = new BufferedReader(new InputStreamReader(in));
			String tempS;// 保存读人一行的临时变量
			// 读入全部数据
			while ((tempS = input.readLine()) != null) {
				// readLine drops line breaks, so a multi-line body arrives as one line with no
				// separators.
				buf = buf.append(tempS);
			}
			this.result = buf.toString();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;// 返回读到的数据
	}

	// 在后台执行方法后自动调用，可更新UI
	protected void deliverResult(String result) {
		
		// A null or empty reply is replaced by a JSON text with status 886 and a message, so the
		// receiving handler always gets a status to parse.
		if (result == null || result.length() == 0) {
			message.obj = ""
					+ "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
			message.sendToTarget();
		} else {
			message.obj = result;
			message.sendToTarget();
		}
	}

	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	protected void onPostExecute(String result) {
		deliverResult(result);
	}
}
