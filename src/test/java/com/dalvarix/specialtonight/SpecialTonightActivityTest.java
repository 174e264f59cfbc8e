/*
 * Tests SpecialTonightActivity, which lists the user's online rooms with their normal and tonight
 * prices and a switch per room, and updates the stub store's tonight_specials.rooms_on. open waits
 * for the list to show, row skips the pull header, and switchOn reads a switch's state from the
 * drawable its background was created from. The tests cover switching one room on through a
 * confirm dialog and off without one, all on and all off, and a city without specials. They also
 * cover paging to a full last page, an empty later page and an expired session.
 */
package com.dalvarix.specialtonight;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.specialtonight.view.SpecialTonightActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.dalvarix.paiqi.CalendarScreens.addRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpecialTonightActivityTest extends AppTest {

	private SpecialTonightActivity open() {
		SpecialTonightActivity activity = AppRunner.launch(SpecialTonightActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(() -> list(activity).getVisibility() == View.VISIBLE));
		return activity;
	}

	private static ListView list(SpecialTonightActivity activity) {
		return (ListView) activity.findViewById(R.id.rlv_stlist);
	}

	/** Room row n (the list's row 0 is its pull header). */
	private static View row(SpecialTonightActivity activity, int n) {
		ListView list = list(activity);
		return list.getAdapter().getView(n + 1, null, list);
	}

	/** Whether room row n shows its switch on (false while the list reloads). */
	private static boolean switchOn(SpecialTonightActivity activity, int n) {
		View button = row(activity, n).findViewById(R.id.img_stroom_item);
		// Robolectric's shadow records which resource a drawable came from, so comparing it with
		// switch_on tells on from off without looking at pixels.
		return button != null && shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.switch_on;
	}

	private JsonArray roomsOn() {
		// rooms_on holds the ids switched on, in the order they were added.
		return backend.store().obj("tonight_specials").getAsJsonArray("rooms_on");
	}

	private boolean toastSays(String text) {
		return AppRunner.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listsMyOnlineRoomsWithBothPricesAndSwitchesOneOnThenOff() {
		logIn();
		SpecialTonightActivity activity = open();
		assertEquals("特价促销", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Five listed rooms plus header and footer.
		assertEquals(5 + 2, list(activity).getAdapter().getCount());
		assertEquals("[整套 · 2室1厅, 原价 ¥, 388, 今夜特价 ¥, 310]", AppRunner.texts(row(activity, 0)).toString());
		// Row 0 is room 20101, which starts off; row 1 starts on, and 20102 is already in
		// rooms_on.
		assertFalse(switchOn(activity, 0));
		assertTrue(switchOn(activity, 1));

		row(activity, 0).findViewById(R.id.img_stroom_item).performClick();
		// Switching on opens a dialog, and its ok button sends the request.
		Dialog dialog = AppRunner.dialog();
		assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains(" 1.该房间即将加入今夜短租特价。"));
		dialog.getWindow().getDecorView().findViewById(R.id.tv_jytj_ok).performClick();
		assertTrue(toastSays("操作成功"));
		assertEquals("[20102,20101]", roomsOn().toString());
		// The switch is polled because the list reloads after the reply.
		assertTrue(AppRunner.waitUntil(() -> switchOn(activity, 0)));

		// Switching off needs no dialog: one click removes 20101 and leaves 20102.
		row(activity, 0).findViewById(R.id.img_stroom_item).performClick();
		assertTrue(AppRunner.waitUntil(() -> roomsOn().size() == 1 && !switchOn(activity, 0)));
		assertEquals("[20102]", roomsOn().toString());
	}

	@Test
	public void allOnPutsEveryOnlineRoomInAndAllOffTakesThemOut() {
		logIn();
		SpecialTonightActivity activity = open();
		activity.findViewById(R.id.btn_stlist_setting).performClick();
		activity.findViewById(R.id.btn_stlist_all).performClick();
		AppRunner.dialog().getWindow().getDecorView().findViewById(R.id.tv_jytj_ok).performClick();
		assertTrue(toastSays("所有房间成功开启！"));
		// The five ids are the five listed rooms, added after the one already on. 20105 is not
		// among them.
		assertEquals("[20102,20101,20103,20104,20106]", roomsOn().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_stlist_setting).getVisibility());

		activity.findViewById(R.id.btn_stlist_setting).performClick();
		activity.findViewById(R.id.btn_stlist_off).performClick();
		assertTrue(toastSays("所有房间成功关闭！"));
		// All off needs no dialog and empties rooms_on.
		assertEquals(0, roomsOn().size());
	}

	@Test
	public void aCityWithoutSpecialsIsToldAndShowsTheEmptyLayout() {
		logIn();
		// With the room's city in cities_without, the reply reports no specials, so the list is
		// hidden and the empty layout shown.
		backend.store().obj("tonight_specials").getAsJsonArray("cities_without").add("杭州");
		SpecialTonightActivity activity = AppRunner.launch(SpecialTonightActivity.class, new Intent());
		assertTrue(toastSays("房间所在城市，尚未开通今夜特价！"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_stlist_null).getVisibility());
		assertEquals(View.GONE, list(activity).getVisibility());
	}

	@Test
	public void loadingMoreStopsAtTheLastPageWhenItIsFull() {
		logIn();
		JsonArray rooms = backend.store().list("rooms");
		// Fifteen copies of a listed room bring the list to twenty rooms, exactly two full pages
		// of ten.
		for (int i = 0; i < 15; i++) {
			JsonObject copy = rooms.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("roomid", 20200 + i);
			rooms.add(copy);
		}
		SpecialTonightActivity activity = open();
		ListView list = list(activity);
		assertEquals(10 + 2, list.getAdapter().getCount());
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		assertTrue(AppRunner.waitUntil(() -> list.getAdapter().getCount() == 20 + 2));
		// A further click asks for a third page that comes back empty. The count stays at twenty
		// plus two, and the footer's first child is hidden.
		footer.performClick();
		AppRunner.settle(1000);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(20 + 2, list.getAdapter().getCount());
		assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
	}

	@Test
	public void anExpiredSessionGoesToLogin() {
		// Without logIn the launch shows the timeout toast, starts LoginActivity and finishes
		// itself.
		SpecialTonightActivity activity = AppRunner.launch(SpecialTonightActivity.class, new Intent());
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		assertEquals("登陆超时", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyLaterPageKeepsTheRoomsShown() {
		logIn();
		// Six more rooms make eleven listed, so the first page shows ten plus header and footer,
		// which is 12.
		for (int roomid = 20107; roomid <= 20112; roomid++) {
			addRoom(backend.store(), roomid);
		}
		SpecialTonightActivity activity = open();
		ListView list = list(activity);
		assertTrue(AppRunner.waitUntil(() -> list.getCount() == 12));
		// Removing one room leaves ten in the store, so the second page that onLoadMore asks for
		// is empty.
		backend.store().list("rooms").remove(0);
		activity.onLoadMore();
		// Position 11 is the footer, and it returns to its load-more label while the rooms stay
		// shown.
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(list.getAdapter().getView(11, null, list)).contains("查看更多")));
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
