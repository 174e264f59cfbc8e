/*
 * Tests the pending-orders screen on a store that holds two pending orders. Row 0 is order 40102
 * and row 1 is order 40101. Accepting or refusing goes through answer(), which clicks the row
 * button and confirms the dialog. Each test then checks the toast, the order's status in the store
 * and what the list still shows. The remaining tests cover the chat and detail links, an empty
 * later page and an expired session.
 */
package com.dalvarix.dingdan.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvarix.AppRunner;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.mq.main.MQHireWeiXinActivity;
import com.dalvarix.newapp.bean.NewOrdersData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DaiquedingActivityTest extends OrderTesting {

	/**
	 * The screen is only returned once both pending orders are shown.
	 */
	private DaiquedingActivity open() {
		logIn();
		DaiquedingActivity activity = AppRunner.launch(DaiquedingActivity.class, new Intent());
		waitForRows(activity.listView, 2);
		return activity;
	}

	/** Presses accept or refuse on a row and confirms. */
	private void answer(DaiquedingActivity activity, int row, int button) {
		// The refusal test expects the same toast twice. Clearing it first keeps waitForToast from
		// passing on an earlier toast.
		ShadowToast.reset();
		View view = activity.adapter.getView(row, null, activity.listView);
		view.findViewById(button).performClick();
		// The dialog's neutral button is the one that confirms.
		press(NEUTRAL);
	}

	@Test
	public void showsThePendingOrders() {
		DaiquedingActivity activity = open();
		List<String> texts = AppRunner.texts(activity.adapter.getView(0, null, activity.listView));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("整套 · 1室1厅", "陈女士", "晚上十点左右到", "2026-12-24")));
		assertEquals("李先生", ((NewOrdersData) activity.adapter.getItem(1)).username);
	}

	@Test
	public void acceptingAnOrderMakesItUnpaidAndDropsItsRow() {
		DaiquedingActivity activity = open();
		answer(activity, 0, R.id.btn_dqrorderlist_ok);
		waitForToast("已接受订单，等待房客付款");
		// Accepting moves 40102 to status 2, and it leaves the pending list, which keeps only
		// 40101.
		assertEquals(2, status(40102));
		assertEquals(1, rows(activity.listView).getCount());
	}

	@Test
	public void refusingTheLastOrderLeavesTheEmptyView() {
		DaiquedingActivity activity = open();
		answer(activity, 1, R.id.btn_dqrorderlist_refusal);
		waitForToast("已拒绝该订单");
		// Refusing sets status 7. Row 1 goes first, so the second refusal hits the only row left,
		// at index 0.
		assertEquals(7, status(40101));
		answer(activity, 0, R.id.btn_dqrorderlist_refusal);
		waitForToast("已拒绝该订单");
		assertEquals(7, status(40102));
		assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
	}

	@Test
	public void anOrderNoLongerPendingAnswersTheServersMessage() {
		DaiquedingActivity activity = open();
		// The status is changed before the click. The server refuses the action, and the status
		// stays 8.
		order(40102).addProperty("status", 8);
		answer(activity, 0, R.id.btn_dqrorderlist_ok);
		waitForToast("该订单已不是待确认状态，无法操作");
		assertEquals(8, status(40102));
	}

	@Test
	public void aRowOpensTheGuestChatAndTheDetail() {
		DaiquedingActivity activity = open();
		activity.adapter.getView(1, null, activity.listView).findViewById(R.id.btn_dqrorderlist_detail).performClick();
		final Activity chat = AppRunner.follow();
		assertEquals(MQHireWeiXinActivity.class, chat.getClass());
		assertTrue("the conversation with 李先生", AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppRunner.texts(chat.getWindow().getDecorView()).contains("你好，西湖边两居室12月20日还有房吗？");
			}
		}));
		// Item position 2 is row 1 after the header, which is order 40101, as the extra confirms.
		activity.listView.performItemClick(null, 2, 0);
		Intent detail = AppRunner.nextStarted();
		assertEquals(OrderDetailedActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("40101", detail.getStringExtra("orderid"));
	}

	@Test
	public void anEmptyLaterPageKeepsTheOrdersShown() {
		logIn();
		// Nine copies in status 1, ids 40200 to 40208, make 11 pending orders with the original
		// two, and the first page shows 10.
		addCopies(40101, 1, 40200, 9);
		DaiquedingActivity activity = AppRunner.launch(DaiquedingActivity.class, new Intent());
		waitForRows(activity.listView, 10);
		// Moving 40200 out leaves 10 pending orders, all already shown, so the next page is empty.
		// The list must keep its 10 rows and not show the empty view.
		order(40200).addProperty("status", 7);
		loadMore(activity.listView);
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		assertEquals(View.GONE, activity.errorLayout.getVisibility());
		assertEquals(10, rows(activity.listView).getCount());
	}

	@Test
	public void anExpiredSessionGoesToLogin() {
		// setZend("stale") on the logged-in session makes the screen answer with the timeout
		// toast, start LoginActivity and finish itself.
		logIn().setZend("stale");
		DaiquedingActivity activity = AppRunner.launch(DaiquedingActivity.class, new Intent());
		waitForToast("登陆超时");
		assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
