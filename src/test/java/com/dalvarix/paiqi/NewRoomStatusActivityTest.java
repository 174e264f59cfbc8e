/*
 * Tests the room status list against the backend's rooms. It uses the CalendarScreens helpers to
 * wait for rows, tap positions, confirm dialogs, add rooms and read each room's count for today.
 * Edit mode is entered with the setting button; ticked rows are then closed for today, or all
 * rooms are, after a confirm. Results are checked in the backend's "taday_sameroom" values. Other
 * tests cover a room tap opening its calendar and paging past the first load.
 */
package com.dalvarix.paiqi;

import android.view.View;
import android.widget.ListView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.paiqi.view.NewRoomStatusActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static com.dalvarix.paiqi.CalendarScreens.addRoom;
import static com.dalvarix.paiqi.CalendarScreens.confirm;
import static com.dalvarix.paiqi.CalendarScreens.day;
import static com.dalvarix.paiqi.CalendarScreens.rows;
import static com.dalvarix.paiqi.CalendarScreens.tap;
import static com.dalvarix.paiqi.CalendarScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewRoomStatusActivityTest extends AppTest {

	@Test
	public void theStatusListShowsTheSeedRoomsAndClosesCheckedOrAllRoomsToday() {
		logIn();
		NewRoomStatusActivity screen = AppRunner.launch(NewRoomStatusActivity.class, null);
		ListView list = rows(screen, R.id.rlv_newroomstatus);
		String texts = AppRunner.texts(list).toString();
		// The first row's texts, in order: type and layout, id label, 20101, online status,
		// room-count label, 2, and the arrow.
		assertTrue(texts, texts.startsWith("[整套 · 2室1厅, 房间ID：, 20101, 在线出租, 房间数：, 2, >, 整套 · 1室1厅"));
		// A count of 8 is one header, the six seeded rooms and one footer.
		assertTrue("6 rooms between header and footer", AppRunner.waitUntil(() -> list.getCount() == 8));

		screen.findViewById(R.id.btn_newroomstatus_setting).performClick();
		// Row 0 is the header, so positions 1 and 3 tick rooms 20101 and 20103, and 20102 stays
		// open with its count of 1.
		tap(list, 1);
		tap(list, 3);
		screen.findViewById(R.id.btn_newroomstatus_off).performClick();
		confirm();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return today(backend.store(), 20101) == 0 && today(backend.store(), 20103) == 0;
			}
		}));
		assertEquals(1, today(backend.store(), 20102));
		assertTrue("edit mode ends with the reply", AppRunner.waitUntil(
				() -> screen.findViewById(R.id.ll_newroomstatus_setting).getVisibility() == View.GONE));

		screen.findViewById(R.id.btn_newroomstatus_setting).performClick();
		screen.findViewById(R.id.btn_newroomstatus_all).performClick();
		confirm();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "成功：今日所有房间已关闭！".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// The close-all action sets all six seeded rooms, 20101 to 20106, to 0.
		for (int roomid = 20101; roomid <= 20106; roomid++) {
			assertEquals(0, today(backend.store(), roomid));
		}
	}

	@Test
	public void aLaterVisitClosesTheTickedRoomOfTheNewList() {
		logIn();
		NewRoomStatusActivity first = AppRunner.launch(NewRoomStatusActivity.class, null);
		assertTrue(AppRunner.waitUntil(() -> rows(first, R.id.rlv_newroomstatus).getCount() == 8));
		first.finish();
		// A seventh room, 20107, is added between visits, so the new list has 9 rows.
		addRoom(backend.store(), 20107);
		NewRoomStatusActivity screen = AppRunner.launch(NewRoomStatusActivity.class, null);
		ListView list = rows(screen, R.id.rlv_newroomstatus);
		assertTrue(AppRunner.waitUntil(() -> list.getCount() == 9));
		screen.findViewById(R.id.btn_newroomstatus_setting).performClick();
		// Position 7 is room 20107; 20101 keeping its 2 shows that no tick carried over from the
		// first visit.
		tap(list, 7);
		screen.findViewById(R.id.btn_newroomstatus_off).performClick();
		confirm();
		assertTrue(AppRunner.waitUntil(() -> today(backend.store(), 20107) == 0));
		assertEquals(2, today(backend.store(), 20101));
	}

	@Test
	public void aTappedRoomOpensItsCalendar() {
		logIn();
		NewRoomStatusActivity screen = AppRunner.launch(NewRoomStatusActivity.class, null);
		tap(rows(screen, R.id.rlv_newroomstatus), 2);
		JiageActivity calendar = (JiageActivity) AppRunner.follow();
		assertEquals("paiqi", calendar.getIntent().getStringExtra("from"));
		assertEquals("20102", calendar.getIntent().getStringExtra("roomid"));
		// The leading day number is stripped from tomorrow's cell, leaving its price and room
		// count.
		assertEquals("¥268\n1间", day(calendar, LocalDate.now().plusDays(1)).replaceFirst("^\\d+\\n", ""));
	}

	@Test
	public void anEmptyLaterPageKeepsTheRoomsShown() {
		logIn();
		for (int roomid = 20107; roomid <= 20111; roomid++) {
			addRoom(backend.store(), roomid);
		}
		NewRoomStatusActivity screen = AppRunner.launch(NewRoomStatusActivity.class, null);
		ListView list = rows(screen, R.id.rlv_newroomstatus);
		// With 11 rooms there are 12 rows, so the first page holds 10 rooms between the header and
		// the footer.
		assertTrue(AppRunner.waitUntil(() -> list.getCount() == 12));
		// Removing one room leaves 10, so the next page comes back empty; the footer at position
		// 11 must still offer more, and the list stays shown.
		backend.store().list("rooms").remove(0);
		screen.onLoadMore();
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(list.getAdapter().getView(11, null, list)).contains("查看更多")));
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
