/*
 * Stand-in for the Alipay client payment SDK (not the real library, which no registry serves): only the members the
 * app calls. pay() answers "user cancelled" (resultStatus 6001, unpaid) unless a test's own call to answerNextPaid()
 * set the next answer to paid (9000); a paid answer also posts the order's notify_url as Alipay's server would.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPay {

	private static final AtomicBoolean nextPaid = new AtomicBoolean();

	/** For tests only: the next pay() answers paid. */
	public static void answerNextPaid() {
		nextPaid.set(true);
	}

	/**
	 * Both arguments are ignored here; the real SDK shows its payment screen over the activity.
	 */
	public AliPay(Activity activity, Handler handler) {
	}

	/** Blocking, as the real SDK: call it off the main thread. */
	public String pay(String orderInfo) {
		if (!nextPaid.getAndSet(false)) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		notifyServer(orderInfo);
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static void notifyServer(String orderInfo) {
		try {
			String notifyUrl = URLDecoder.decode(field(orderInfo, "notify_url"), "UTF-8");
			String body = "out_trade_no=" + field(orderInfo, "out_trade_no") + "&total_fee=" + field(orderInfo, "total_fee")
					+ "&trade_status=TRADE_SUCCESS";
			HttpURLConnection con = (HttpURLConnection) new URL(notifyUrl).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			con.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
