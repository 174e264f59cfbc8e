/*
 * Posts a uid, zend and id form to the tenpay top-up endpoint off the main thread, then hands the
 * raw reply text to the caller's Message on the main thread. doInBackground stores the reply in
 * fanhui and returns it. onPostExecute swaps a null or empty reply for a fixed JSON error with
 * status 886 before sending.
 */
package com.dalvarix.alipay.task;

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
 * 获取财付通wap支付链接(订单号)
 */
public class CftWapAlipayTask extends AsyncTask<Void, Void, String> {
	private static final int TIMEOUT = 40000;

	private Message msg;
	/** 请求的url地址 */
	private String urlconst;
	/** 请求参数(键值对) */
	private String sendContent = null;
	/** 服务器返回值 */
	private String fanhui;

	/**
	 * token, pk and flag are joined into the body unchanged as uid, zend and id. The Message must
	 * have a target Handler for sendToTarget to deliver.
	 */
	public CftWapAlipayTask(Message msg, String token, String pk, String flag) {
		this.msg = msg;
		this.sendContent = "uid=" + token + "&zend=" + pk
				+ "&id=" + flag;
		this.urlconst = "https://appapi.lodging.example/server/app_user/api.do?op=totop_tenpay";
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			URL url = new URL(urlconst);
			try {
				HttpURLConnection urlConn = (HttpURLConnection) url
						.openConnection();
				urlConn.setRequestMethod("POST");
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				urlConn.setUseCaches(false);
				urlConn.setConnectTimeout(TIMEOUT);
				urlConn.setReadTimeout(TIMEOUT);
				urlConn.connect();// 连接
				OutputStream outputStream = urlConn.getOutputStream();
				outputStream.write(sendContent.getBytes("UTF-8"));
				outputStream.close();
				InputStream inputStream = urlConn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuffer buffer = new StringBuffer();
				String temp = null;
				// readLine drops line breaks, so a multi-line reply is joined into one line.
				while (null != (temp = reader.readLine())) {
					buffer.append(temp);
				}

				inputStream.close();
				fanhui = buffer.toString();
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
		if (result == null || result.length() == 0) {
			msg.obj = "{\"status\":886,\"message\":\"服务器走丢了，请稍候再试！\"}";
			msg.sendToTarget();
		} else {
			msg.obj = result;
			msg.sendToTarget();
		}
	}
}
