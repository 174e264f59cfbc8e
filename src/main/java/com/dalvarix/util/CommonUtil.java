/*
 * Small static helpers: a short toast, fixed texts for server status codes, reading a stream to a
 * string, and parsing that string into a BaseInfo.
 */
package com.dalvarix.util;

import android.content.Context;
import android.widget.Toast;

import com.dalvarix.common.BaseInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CommonUtil {

	private CommonUtil() {
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Text for a server status code. */
	public static String showMesg(int status) {
		switch (status) {
		case 1:
			return "暂未登录";
		case 2:
			return "登录信息过期或者非法，请重新登录";
		case 6:
			return "网络异常，请检查网络";
		default:
			return "操作失败";
		}
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Bytes are collected first and decoded once at the end, so a UTF-8 character split across
		// two 4096-byte reads stays whole; the stream is not closed here.
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static BaseInfo createBaseInfo(InputStream is) throws IOException {
		BaseInfo info = new Gson().fromJson(convertStreamToString(is), BaseInfo.class);
		// Gson returns null for empty input, so an empty body still yields a BaseInfo.
		return info != null ? info : new BaseInfo();
	}
}
