package com.dalvarix.dingdan.task;

import android.os.Message;

import com.dalvarix.dingdan.pojo.OrdersData;
import com.google.gson.Gson;

import java.util.List;

/**
 * Posts the order-list request for one status and page; the message gets the page's orders in obj
 * (null when the request failed) and the page count in arg1.
 */
public class OrderListTask extends OrderCountTask {

	public OrderListTask(Message message, String uid, String zend, String status, String page) {
		super(message, uid, zend);
		// Appended after the uid and zend the parent already set.
		this.requestBody += "&status=" + status + "&page=" + page;
		this.url = "https://appapi.example/server/app_user/api.do?op=orderlist";
	}

	@Override
	protected void onPostExecute(String result) {
		// A null or empty reply leaves obj and arg1 as they were, so obj is null.
		if (result != null && result.length() != 0) {
			OrderPage page = new Gson().fromJson(result, OrderPage.class);
			// The list is null when the reply carries none.
			message.obj = page.list;
			message.arg1 = page.pagecount;
		}
		// Sent in every case, so the receiver always gets an answer.
		message.sendToTarget();
	}

	static class OrderPage {
		int pagecount;
		List<OrdersData> list;
	}
}
