/*
 * Tests the all-orders list. It covers paging up to the page count, the paid and due amounts on a
 * row, refresh after a status change, an empty later page, the status filter dialog, an expired
 * session, and the broadcast that switches the main screen to its orders tab. open() logs in and
 * clears the adapter's static rows before launching, and it waits for the first page of 10 orders.
 */
package com.dalvarix.dingdan.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalvarix.AppRunner;
import com.dalvarix.R;
import com.dalvarix.dingdan.adapter.OrderListAdapter;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.AppGroupActivity;
import com.dalvarix.newapp.bean.NewOrdersData;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderListActivityTest extends OrderTesting {

	private OrderListActivity open() {
		logIn();
		OrderListAdapter.clear(); // its rows are static: a fresh process starts without them
		OrderListActivity activity = AppRunner.launch(OrderListActivity.class, new Intent());
		waitForRows(activity.listView, 10);
		return activity;
	}

	@Test
	public void pagesThroughAllOrdersAndStopsAtThePageCount() {
		OrderListActivity activity = open();
		// The first load-more brings 6 more orders, for 16 in total. The second stays at 16, shows
		// no toast and keeps the list visible, because the page count has been reached.
		activity.onLoadMore();
		waitForRows(activity.listView, 16);
		activity.onLoadMore();
		AppRunner.settle(500);
		assertEquals(16, rows(activity.listView).getCount());
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Item position 16 is row 15, the last row, after the header at 0.
		activity.listView.performItemClick(null, 16, 0);
		Intent detail = AppRunner.nextStarted();
		assertEquals(OrderDetailedActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("40108", detail.getStringExtra("orderid"));
	}

	@Test
	public void aRowShowsWhatIsPaidAndWhatIsLeft() {
		OrderListActivity activity = open();
		assertEquals(40105, ((NewOrdersData) rows(activity.listView).getItem(6)).orderid);
		List<String> texts = AppRunner.texts(rows(activity.listView).getView(6, null, activity.listView));
		// A paid row shows the paid and due amounts but not the 776.0 total.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已付", "232.8", "待付", "543.2")) && !texts.contains("776.0"));
	}

	@Test
	public void aRefreshShowsTheDoneMarkOfAnOrderThatWasDoneSince() {
		OrderListActivity activity = open();
		NewOrdersData first = (NewOrdersData) rows(activity.listView).getItem(0);
		View doneMark = rows(activity.listView).getView(0, null, activity.listView).findViewById(R.id.img_neworederlist_item_ywc);
		assertEquals(View.GONE, doneMark.getVisibility());
		// Marking the first order done in the store only shows after onRefresh reloads the list.
		order(first.orderid).addProperty("status", 4);
		activity.onRefresh();
		assertTrue(AppRunner.waitUntil(() -> ((NewOrdersData) rows(activity.listView).getItem(0)).status == 4));
		// The view drawn before the refresh came from the old data, so a fresh one is drawn to
		// read the mark.
		doneMark = rows(activity.listView).getView(0, null, activity.listView).findViewById(R.id.img_neworederlist_item_ywc);
		assertEquals(View.VISIBLE, doneMark.getVisibility());
	}

	@Test
	public void anEmptyLaterPageKeepsTheOrdersShown() {
		OrderListActivity activity = open();
		JsonArray orders = backend.store().list("orders");
		// Cutting the store to the 10 orders already shown leaves the next page empty.
		while (orders.size() > 10) {
			orders.remove(10);
		}
		loadMore(activity.listView);
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		assertEquals(View.GONE, activity.nullLayout.getVisibility());
		assertEquals(10, rows(activity.listView).getCount());
	}

	@Test
	public void theFilterShowsOnlyThatStatus() {
		OrderListActivity activity = open();
		activity.findViewById(R.id.btn_neworderlist_select).performClick();
		ListView items = ((AlertDialog) AppRunner.dialog()).getListView();
		// The fifth filter entry leaves 2 rows, both in status 4, and retitles the screen.
		items.performItemClick(null, 4, 4);
		waitForRows(activity.listView, 2);
		assertEquals("已完成", activity.titleView.getText().toString());
		for (int i = 0; i < 2; i++) {
			assertEquals(4, ((NewOrdersData) rows(activity.listView).getItem(i)).status);
		}
		assertTrue(AppRunner.texts(rows(activity.listView).getView(0, null, activity.listView)).contains("已完成"));
	}

	@Test
	public void anExpiredSessionGoesToLogin() {
		logIn().setZend("stale");
		AppRunner.launch(OrderListActivity.class, new Intent());
		waitForToast("登陆超时");
		assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
	}

	@Test
	public void theMyScreensOrdersEntrySwitchesTheMainScreenToTheOrdersTab() {
		logIn();
		AppGroupActivity group = AppRunner.launch(AppGroupActivity.class, new Intent());
		// The broadcast is sent on the application; settle(0) lets it reach AppGroupActivity
		// before the static tab index is checked.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dalvarix.appgroup.dd"));
		AppRunner.settle(0);
		assertEquals(1, AppGroupActivity.currentTabIndex);
		// The orders tab runs as the local activity "tab1", so its list is read directly.
		OrderListActivity tab = (OrderListActivity) group.getLocalActivityManager().getActivity("tab1");
		waitForRows(tab.listView, 10);
		assertTrue(AppRunner.texts(group.findViewById(R.id.fl_group_content)).contains("全部订单"));
	}
}
