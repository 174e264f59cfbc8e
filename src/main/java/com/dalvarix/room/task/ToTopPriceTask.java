/*
 * Requests the recommendation prices for one room: posts uid, zend and the room id to the
 * totop_price operation off the UI thread, then sends the reply text through the given Message.
 * InTopActivity.loadTopPrice builds it with what 1, so InTopHandler parses the text into
 * TopPricepojo and fills the four prices and the accounts amount. If nothing is read, the Message
 * carries a status 886 JSON error instead, which the handler shows as a toast.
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

public class ToTopPriceTask extends AsyncTask<Void, Void, String> {
	private Message message;
	private String result;
	private String url;
	private String params = null;
	// set the timeout for the task
	private static final int TIMEOUT_MS = 40000;
	
	/**
	 * @param msg message to interact with UI handler
	 * @param uid user id
	 * @param zend zend from server after user login
	 * @param id room id to get price for
	 */
	public ToTopPriceTask(Message msg, String uid, String zend, int id) {
		message = msg;
		// Example: uid "u1", zend "z9" and room 12 give "uid=u1&zend=z9&id=12".
		params = new StringBuilder("uid=").append(uid).append("&zend=")
				.append(zend).append("&id=").append(id).toString();
		url = "https://appapi.stayrent.example/server/app_user/api.do?op=totop_price";					
	}

	// 后台线程执行，不允许更新UI
	protected String sendRequest(Void... params) {
		// 设置Url
		URL myurl = null;
		try {
			myurl = new URL(url);
		} catch (IOException e2) {
			e2.printStackTrace();
			// A malformed address is an IOException too, so this returns the still-null result and
			// deliverResult sends the 886 fallback.
			return result;
		}
		HttpURLConnection con = null;
		try {
			 con = (HttpURLConnection) myurl.openConnection();
			con.setRequestMethod("POST");
			// 设置是否向连接写入请求体
			con.setDoOutput(true);
			// 设置是否读出
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			con.connect();
			// 得到输入输出流对象
			OutputStream out = con.getOutputStream();
			out.write(this.params.getBytes("UTF-8"));
			out.close();
			// For an HTTP error status this throws, so result stays null.
			InputStream in = con.getInputStream();
			StringBuffer buf = new StringBuffer();// 保存读入的数据
			BufferedReader input = new BufferedReader(new InputStreamReader(in));
			String tempS;// 保存一行临时缓存区
			// 读入全部数据
			while ((tempS = input.readLine()) != null) {
				buf = buf.append(tempS);
			}
			// Assigned only after the whole body is read, so a timeout partway through a read also
			// yields the fallback.
			this.result = buf.toString();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;// 返回读到的数据
	}

	// 在后台执行方法后自动调用，可更新UI
	protected void deliverResult(String result) {

		// With what 1 from loadTopPrice, this fallback reaches InTopHandler's branch for other
		// statuses, which toasts the message and then hides the progress dialog.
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
