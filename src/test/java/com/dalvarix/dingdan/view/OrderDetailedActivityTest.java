/*
 * Tests the order detail screen. open() launches it with an "orderid" extra and waits until its
 * order field is filled. The tests then read the drawn texts, accept a pending order, try an
 * action that the server refuses, and check the call and chat intents for a paid order. They also
 * check that a failed load leaves no dialog open.
 */
package com.dalvarix.dingdan.view;

import android.content.Intent;
import android.view.View;

import com.dalvarix.AppRunner;
import com.dalvarix.R;
import com.dalvarix.mq.main.MQHireWeiXinActivity;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderDetailedActivityTest extends OrderTesting {

	private OrderDetailedActivity open(String orderid) {
		logIn();
		final OrderDetailedActivity activity = AppRunner.launch(OrderDetailedActivity.class,
				new Intent().putExtra("orderid", orderid));
		// order is taken as set once the load has finished.
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.order != null;
			}
		}));
		return activity;
	}

	@Test
	public void showsThePendingOrderAndAcceptsIt() {
		backend.prettyReplies(true);
		OrderDetailedActivity activity = open("40101");
		assertTrue(AppRunner.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("DD202640101", "待确认",
				"西湖边两居室", "整套 · 2室1厅", "776.0", "2026-12-20", "2026-12-22", "2", "李先生", "北京",
				"想带一个小朋友，可以加床吗？")));
		assertEquals(View.VISIBLE, activity.confirmLayout.getVisibility());
		activity.findViewById(R.id.btn_orderdetailed_ok).performClick();
		waitForToast("已接受订单，等待房客付款");
		assertEquals(2, status(40101));
		assertEquals(View.GONE, activity.confirmLayout.getVisibility());
		// After acceptance the order is in status 2, so refusing gets the server's not-pending
		// message and the status stays 2.
		activity.findViewById(R.id.btn_orderdetailed_refuse).performClick();
		waitForToast("该订单已不是待确认状态，无法操作");
		assertEquals(2, status(40101));
	}

	@Test
	public void aFailedLoadClosesTheLoadingDialog() throws Exception {
		logIn();
		// Opening and then closing a socket on port 0 yields a free port with nothing listening.
		// Pointing https.proxyPort at it is expected to make the load fail with the server-lost
		// toast.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		AppRunner.launch(OrderDetailedActivity.class, new Intent().putExtra("orderid", "40101"));
		waitForToast("服务器走丢了，请稍候再试！");
		// The loading dialog must be gone after the failure.
		assertNull(AppRunner.dialog());
	}

	@Test
	public void aPaidOrderCallsAndChatsWithTheGuest() {
		OrderDetailedActivity activity = open("40105");
		// The paid and due amounts add up to the total: 232.8 + 543.2 = 776.0.
		assertTrue(AppRunner.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("已付款", "776.0", "232.8", "543.2")));
		assertEquals(View.GONE, activity.confirmLayout.getVisibility());
		activity.findViewById(R.id.btn_orderdetailed_mobile).performClick();
		press(OK);
		Intent call = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900030002", call.getDataString());
		activity.findViewById(R.id.btn_orderdetailed_mq).performClick();
		Intent chat = AppRunner.nextStarted();
		assertEquals(MQHireWeiXinActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the guest's id and avatar URL as extras.
		assertEquals("30002", chat.getStringExtra("to_id"));
		assertEquals("http://img.example/img/guest30002.png", chat.getStringExtra("to_url"));
	}
}
