/*
 * Tests NewTopListActivity, a paged list of the user's rooms whose rows carry refresh, top and
 * share buttons. It also provides helpers that the other room tests reuse: rooms launches a screen
 * and waits for a given number of rooms, row skips the header, room finds a stored room by roomid,
 * and toast polls for a toast text. The tests check row texts, and a refresh that lifts a room to
 * rank 1 and moves another down. They also check a share that writes an app log, the edges of
 * paging, and an expired session.
 */
package com.dalvarix.room;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.room.view.NewTopListActivity;
import com.dalvarix.stub.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.dalvarix.paiqi.CalendarScreens.addRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewTopListActivityTest extends AppTest {

	/** Launches the screen and waits for the given number of rooms. */
	static ListView rooms(Class<? extends android.app.Activity> screen, int listId, int count) {
		ListView list = (ListView) AppRunner.launch(screen, new Intent()).findViewById(listId);
		// HeaderViewListAdapter wraps the room adapter. Counting the wrapped adapter leaves out
		// the header and footer, so count is the number of rooms alone.
		assertTrue(AppRunner.waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count));
		return list;
	}

	/** Row n of the rooms, as the list draws it (row 0 of the list is its header). */
	static View row(ListView list, int n) {
		return list.getAdapter().getView(n + 1, null, list);
	}

	public static JsonObject room(Store store, int roomid) {
		// The scan has no bound, so an unknown roomid throws from get instead of returning null.
		for (int i = 0; ; i++) {
			JsonObject room = store.list("rooms").get(i).getAsJsonObject();
			if (Store.num(room, "roomid") == roomid) return room;
		}
	}

	public static boolean toast(String text) {
		// The toast follows an asynchronous reply, so it is polled; the result is returned for the
		// caller to assert.
		return AppRunner.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listsTheRoomsAndRefreshesAndSharesOne() {
		logIn();
		ListView list = rooms(NewTopListActivity.class, R.id.rlv_newtoplist, 6);
		assertEquals("[西湖边两居室, 整套 · 2室1厅, 未开通, 排名：, 3, 刷新, 推荐, 分享]", AppRunner.texts(row(list, 0)).toString());
		assertTrue(AppRunner.texts(row(list, 1)).contains("右侧置顶"));
		assertEquals("a room not online has no top button and no rank", "[河坊街老宅, 整套 · 2室1厅, 未开通, 刷新, 分享]",
				AppRunner.texts(row(list, 4)).toString());

		row(list, 2).findViewById(R.id.btn_glroomlist_reload).performClick();
		assertTrue(toast("刷新成功，房间排名第1位"));
		// Refreshing room 20103 lifts it to rank 1 in the store, and room 20101 moves down to rank
		// 4.
		assertEquals(1, Store.num(room(backend.store(), 20103), "paiming"));
		assertEquals(4, Store.num(room(backend.store(), 20101), "paiming"));

		row(list, 0).findViewById(R.id.btn_glroomlist_share).performClick();
		assertTrue(toast("这是我的房间哦，朋友们都开看看吧。http://www.rooms.example/room/20101.html"));
		// The log arrives through a separate request, so it is polled before its type is read.
		assertTrue(AppRunner.waitUntil(() -> backend.store().appLogs().size() == 1));
		assertEquals("3", backend.store().appLogs().get(0).get("type"));
	}

	@Test
	public void aFullFirstPageThatIsTheLastAsksForNoEmptyPage() {
		logIn();
		JsonArray seeded = backend.store().list("rooms");
		// Four copies with fresh ids bring the six seeded rooms to ten, one full page that is also
		// the whole list.
		for (int i = 0; i < 4; i++) {
			JsonObject copy = seeded.get(i).getAsJsonObject().deepCopy();
			copy.addProperty("roomid", 20201 + i);
			seeded.add(copy);
		}
		ListView list = rooms(NewTopListActivity.class, R.id.rlv_newtoplist, 10);
		((NewTopListActivity) list.getContext()).onLoadMore();
		// Nothing should change, so a fixed settle is used instead of a wait: the list must stay
		// visible and still hold ten rooms.
		AppRunner.settle(1000);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void aRefreshReplyOverSeveralLinesIsRead() {
		logIn();
		backend.prettyReplies(true);
		ListView list = rooms(NewTopListActivity.class, R.id.rlv_newtoplist, 6);
		row(list, 2).findViewById(R.id.btn_glroomlist_reload).performClick();
		assertTrue(toast("刷新成功，房间排名第1位"));
	}

	@Test
	public void anExpiredSessionGoesToLogin() {
		logIn().setZend("expired");
		AppRunner.launch(NewTopListActivity.class, new Intent());
		assertTrue(toast("登陆超时"));
		// The redirect is read as the next started intent instead of being followed.
		assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
	}

	@Test
	public void anEmptyLaterPageKeepsTheRoomsShown() {
		logIn();
		// Five more rooms make ten, one full page. Removing one from the store afterwards leaves
		// nothing for the page that onLoadMore asks for.
		for (int roomid = 20107; roomid <= 20111; roomid++) {
			addRoom(backend.store(), roomid);
		}
		ListView list = rooms(NewTopListActivity.class, R.id.rlv_newtoplist, 10);
		backend.store().list("rooms").remove(0);
		((NewTopListActivity) list.getContext()).onLoadMore();
		// Position 11 is the footer (header, ten rooms, footer), and it must show its load-more
		// label again.
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(list.getAdapter().getView(11, null, list)).contains("查看更多")));
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
