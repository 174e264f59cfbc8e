/*
 * Tests the older order screens. These are the dashboard with one count badge per status, the
 * status lists, and the order detail with its call button. Counts and list contents follow the
 * orders in the backend store, which the tests edit to move orders between statuses. Screens
 * opened from the dashboard are reached with follow(), and the list screens launched directly
 * receive their title and status as extras.
 */
package com.dalvarix.dingdan.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LegacyOrderScreensTest extends OrderTesting {

	/** Taps the row of a legacy list and opens the detail it starts. */
	private Activity openRow(Activity list, int listId, int rows, int row) {
		// The list must show the expected rows first; the click passes row + 1 because position 0
		// is the header.
		ListView listView = (ListView) list.findViewById(listId);
		waitForRows(listView, rows);
		listView.performItemClick(null, row + 1, 0);
		return AppRunner.follow();
	}

	@Test
	public void theCountsPerStatusMatchTheStandIn() {
		logIn();
		final DingdanListActivity activity = AppRunner.launch(DingdanListActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.tv_ddla_dqd).getVisibility() == View.VISIBLE;
			}
		}));
		// The ten badges, read in this order, must show 2, 2, 2, 2 and then 1 for each of the
		// other six.
		int[] badges = { R.id.tv_ddla_dqd, R.id.tv_ddla_wfk, R.id.tv_ddla_yfk, R.id.tv_ddla_ywc, R.id.tv_ddla_dtk,
				R.id.tv_ddla_ytk, R.id.tv_ddla_yjj, R.id.tv_ddla_ygq, R.id.tv_ddla_ksdj, R.id.tv_ddla_drz };
		String[] counts = new String[badges.length];
		for (int i = 0; i < badges.length; i++) {
			counts[i] = ((TextView) activity.findViewById(badges[i])).getText().toString();
		}
		assertEquals(Arrays.asList("2", "2", "2", "2", "1", "1", "1", "1", "1", "1"), Arrays.asList(counts));
	}

	@Test
	public void aCountThatDropsToZeroLosesItsBadgeOnReturn() {
		logIn();
		backend.prettyReplies(true); // the counts come through the shared form POST, read whole
		ActivityController<DingdanListActivity> screen = Robolectric.buildActivity(DingdanListActivity.class).setup();
		final TextView refunded = (TextView) screen.get().findViewById(R.id.tv_ddla_ytk);
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return refunded.getVisibility() == View.VISIBLE;
			}
		}));
		// Order 40109 moves into status 6. The expected result is that the ytk badge goes from 1
		// to 2 and the dtk badge, which was 1, drops to 0 and disappears.
		order(40109).addProperty("status", 6);
		// The full stop-restart-start-resume cycle is the return path the counts must be reloaded
		// on.
		screen.pause().stop().restart().start().resume();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return refunded.getVisibility() == View.VISIBLE && refunded.getText().toString().equals("2");
			}
		}));
		assertEquals(View.GONE, screen.get().findViewById(R.id.tv_ddla_dtk).getVisibility());
	}

	@Test
	public void anEmptyLaterPageKeepsTheRowsShown() {
		logIn();
		// For statuses 2, 3 and 4 this adds nine copies each, with ids from 40220, 40230 and
		// 40240. Each list then holds 2 + 9 = 11 orders, and the first page shows 10.
		for (int status = 2; status <= 4; status++) {
			addCopies(40103, status, 40200 + 10 * status, 9);
		}
		Activity[] screens = { AppRunner.launch(WeifukuanActivity.class, new Intent()),
				AppRunner.launch(DairuzhuActivity.class, new Intent().putExtra("title", "已付款订单").putExtra("status", "3")),
				AppRunner.launch(YiwanchengActivity.class, new Intent().putExtra("title", "已完成").putExtra("status", "4")) };
		int[] lists = { R.id.WFK_listview, R.id.DRZ_listview, R.id.YWC_listview };
		for (int i = 0; i < 3; i++) {
			ListView list = (ListView) screens[i].findViewById(lists[i]);
			waitForRows(list, 10);
			// Screen i's first copy (40220, 40230 or 40240) leaves its status. That leaves 10
			// orders, all shown, so the next page comes back empty and the 10 rows must stay.
			order(40220 + 10 * i).addProperty("status", 100);
			loadMore(list);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(10, rows(list).getCount());
		}
	}

	@Test
	public void theUnpaidListOpensADetailThatCallsTheGuest() {
		logIn();
		DingdanListActivity dashboard = AppRunner.launch(DingdanListActivity.class, new Intent());
		dashboard.findViewById(R.id.btn_ddla_wfk).performClick();
		// Picks the second of the two unpaid rows.
		Activity detail = openRow(AppRunner.follow(), R.id.WFK_listview, 2, 1);
		assertTrue(AppRunner.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("DD202640103", "待付款",
				"灵隐禅意民宿", "396.0", "Tom", "入住前1天取消全额退款")));
		detail.findViewById(R.id.activity_dingxiang_tel).performClick();
		// The call only starts after the confirmation alert's positive button is pressed.
		press(OK);
		Intent call = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900030003", call.getDataString());
	}

	@Test
	public void theStatusListsOpenTheirOrders() {
		logIn();
		// Status "10" lists one order, which opens as DD202640114.
		Activity awaiting = AppRunner.launch(DairuzhuActivity.class,
				new Intent().putExtra("title", "待入住订单").putExtra("status", "10"));
		Activity detail = openRow(awaiting, R.id.DRZ_listview, 1, 0);
		assertTrue(AppRunner.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("待入住", "DD202640114")));
		Activity done = AppRunner.launch(YiwanchengActivity.class,
				new Intent().putExtra("title", "已完成").putExtra("status", "4"));
		assertTrue(AppRunner.texts(openRow(done, R.id.YWC_listview, 2, 0).getWindow().getDecorView()).contains("已完成"));
	}
}
