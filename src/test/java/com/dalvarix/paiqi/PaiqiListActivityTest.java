/*
 * Exercises the room list screens against the stub backend. PaiqiListActivity closes every room
 * for today at once, PaiqiKeyListActivity closes only the ticked rows, and JiageListActivity opens
 * a room's calendar. Each test logs in, launches a screen, loads its rows through
 * CalendarScreens.rows, presses buttons and accepts the confirm dialog. It then polls the store
 * through closed until today's count of each given room is zero. Some tests grow the store between
 * launches or between pages to check that ticks map onto the rows currently shown. The last one
 * cuts the network to check that a failed refresh stops the spinner.
 */
package com.dalvarix.paiqi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.jiage.view.JiageListActivity;
import com.dalvarix.paiqi.view.PaiqiKeyListActivity;
import com.dalvarix.paiqi.view.PaiqiListActivity;
import com.dalvarix.stub.StubBackend;
import com.dalvarix.util.Refresh.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.dalvarix.paiqi.CalendarScreens.addRoom;
import static com.dalvarix.paiqi.CalendarScreens.confirm;
import static com.dalvarix.paiqi.CalendarScreens.rows;
import static com.dalvarix.paiqi.CalendarScreens.tap;
import static com.dalvarix.paiqi.CalendarScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The room lists of the other version, which nothing starts. */
public class PaiqiListActivityTest extends AppTest {

	/**
	 * Builds a polling condition for AppRunner.waitUntil. Each call rereads today's count of every
	 * given room from the store and returns true only once all of them are zero. An empty roomids
	 * yields true at once.
	 */
	private Callable<Boolean> closed(final int... roomids) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int roomid : roomids) {
					if (today(backend.store(), roomid) != 0) {
						return false;
					}
				}
				return true;
			}
		};
	}

	@Test
	public void theScheduleListClosesAllRoomsTodayAndOpensTheSelectList() {
		logIn();
		PaiqiListActivity screen = AppRunner.launch(PaiqiListActivity.class, null);
		rows(screen, R.id.ROOM_listview);
		assertEquals("5", ((TextView) screen.findViewById(R.id.tv_paiqilist_count)).getText().toString());
		screen.findViewById(R.id.btn_paiqilist_key).performClick();
		confirm();
		// The screen counts 5 rooms, yet six room ids must reach zero, so the close covers rooms
		// beyond those counted.
		assertTrue(AppRunner.waitUntil(closed(20101, 20102, 20103, 20104, 20105, 20106)));
		screen.findViewById(R.id.btn_paiqilist_xuanze).performClick();
		assertEquals(PaiqiKeyListActivity.class, AppRunner.follow().getClass());
	}

	@Test
	public void theSelectListClosesTheTickedRoomsToday() {
		logIn();
		PaiqiKeyListActivity screen = AppRunner.launch(PaiqiKeyListActivity.class, null);
		ListView list = rows(screen, R.id.ROOM_listview);
		screen.findViewById(R.id.btn_paiqilist_xuanze).performClick();
		// tap uses list positions, where 0 is the header, so positions 1 and 2 are rooms 20101 and
		// 20102. 20103 is untouched and keeps its seeded 3.
		tap(list, 1);
		tap(list, 2);
		screen.findViewById(R.id.btn_paiqilist_ok).performClick();
		confirm();
		assertTrue(AppRunner.waitUntil(closed(20101, 20102)));
		assertEquals(3, today(backend.store(), 20103));
		// The toast appears only after the close reply arrives, so it is polled rather than read
		// once.
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "今日2间房已关闭".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals(View.GONE, screen.findViewById(R.id.ly_paiqi_list_okcancle).getVisibility());
	}

	@Test
	public void aLaterLaunchClosesTheTickedRoomOfTheNewList() {
		logIn();
		PaiqiKeyListActivity first = AppRunner.launch(PaiqiKeyListActivity.class, null);
		rows(first, R.id.ROOM_listview);
		// The first screen loads the seeded rooms and is closed. Room 20107 is added only
		// afterwards, so the second launch sees a longer list than the first.
		first.finish();
		addRoom(backend.store(), 20107);
		PaiqiKeyListActivity screen = AppRunner.launch(PaiqiKeyListActivity.class, null);
		ListView list = rows(screen, R.id.ROOM_listview);
		// The count includes the header and footer rows, so 8 means six rooms are listed, with
		// 20107 at position 6.
		assertTrue(AppRunner.waitUntil(() -> list.getCount() == 8));
		screen.findViewById(R.id.btn_paiqilist_xuanze).performClick();
		tap(list, 6);
		screen.findViewById(R.id.btn_paiqilist_ok).performClick();
		confirm();
		assertTrue(AppRunner.waitUntil(closed(20107)));
	}

	@Test
	public void aRoomOfALaterPageAfterTheCountGrewCanBeTicked() {
		logIn();
		for (int roomid = 20107; roomid <= 20112; roomid++) {
			addRoom(backend.store(), roomid);
		}
		PaiqiKeyListActivity screen = AppRunner.launch(PaiqiKeyListActivity.class, null);
		ListView list = rows(screen, R.id.ROOM_listview);
		// 12 rows are a first page of ten plus header and footer. The two rooms added next are
		// fetched only by onLoadMore.
		assertTrue(AppRunner.waitUntil(() -> list.getCount() == 12));
		addRoom(backend.store(), 20113);
		addRoom(backend.store(), 20114);
		screen.onLoadMore();
		assertTrue(AppRunner.waitUntil(() -> list.getCount() == 15));
		screen.findViewById(R.id.btn_paiqilist_xuanze).performClick();
		// 15 rows less header and footer leave 13 rooms. Position 12 is the twelfth, which the
		// check below expects to be 20113, a room added after the first page was loaded.
		tap(list, 12);
		screen.findViewById(R.id.btn_paiqilist_ok).performClick();
		confirm();
		assertTrue(AppRunner.waitUntil(closed(20113)));
	}

	@Test
	public void thePriceListOpensARoomsCalendar() {
		logIn();
		JiageListActivity screen = AppRunner.launch(JiageListActivity.class, null);
		ListView list = rows(screen, R.id.ROOM_listview);
		assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).contains("¥388"));
		tap(list, 1);
		JiageActivity calendar = (JiageActivity) AppRunner.follow();
		assertEquals("jiage", calendar.getIntent().getStringExtra("from"));
		assertEquals("20101", calendar.getIntent().getStringExtra("roomid"));
	}

	@Test
	public void aFailedRefreshOfThePriceListStopsItsSpinner() {
		logIn();
		JiageListActivity screen = AppRunner.launch(JiageListActivity.class, null);
		RefreshListView list = (RefreshListView) rows(screen, R.id.ROOM_listview);
		System.setProperty("https.proxyPort", "1"); // the network is down: nothing listens there
		try {
			// startRefresh puts the header into its refreshing state and onRefresh sends the
			// request, so only the failure path can reset the header.
			list.startRefresh();
			screen.onRefresh();
			assertTrue(AppRunner.waitUntil(() -> "服务器走丢了，请稍候再试！".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// Restarting the stub sits in the finally so that later tests get a working backend
			// even when the wait fails.
			StubBackend.start();
		}
		// Position 0 is the pull header, and after the failure its text must no longer carry the
		// refreshing label.
		assertFalse(AppRunner.texts(list.getAdapter().getView(0, null, list)).contains("正在刷新..."));
	}
}
