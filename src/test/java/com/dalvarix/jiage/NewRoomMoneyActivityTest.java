/*
 * Checks the price list screen, whose rows show each room with its daily price, against the test
 * backend. Tapping a row opens JiageActivity with the "from" extra set to price mode. A further
 * test fills the list, changes the store, calls onLoadMore and checks that the list neither loses
 * its last entry nor hides.
 */
package com.dalvarix.jiage;

import android.view.View;
import android.widget.ListView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.jiage.view.NewRoomMoneyActivity;

import org.junit.Test;

import java.time.LocalDate;

import static com.dalvarix.paiqi.CalendarScreens.addRoom;
import static com.dalvarix.paiqi.CalendarScreens.day;
import static com.dalvarix.paiqi.CalendarScreens.rows;
import static com.dalvarix.paiqi.CalendarScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewRoomMoneyActivityTest extends AppTest {

	@Test
	public void thePriceListOpensTheRoomsCalendarInPriceMode() {
		logIn();
		NewRoomMoneyActivity screen = AppRunner.launch(NewRoomMoneyActivity.class, null);
		ListView list = rows(screen, R.id.rlv_newroommoney);
		String texts = AppRunner.texts(list).toString();
		// The first row's texts hold the room type, room id 20101 and the daily price 388.
		assertTrue(texts, texts.startsWith("[整套 · 2室1厅, 房间ID：, 20101, 日价：¥, 388"));
		tap(list, 1);
		JiageActivity calendar = (JiageActivity) AppRunner.follow();
		assertEquals("jiage", calendar.getIntent().getStringExtra("from"));
		// The calendar opened from the list shows 388 for tomorrow, the same price as the first
		// listed row.
		assertEquals("¥388", day(calendar, LocalDate.now().plusDays(1)).split("\n")[1]);
	}

	@Test
	public void anEmptyLaterPageKeepsTheRoomsShown() {
		logIn();
		// Five more rooms, ids 20107 through 20111 inclusive, go into the store so that the list
		// reaches 12 entries.
		for (int roomid = 20107; roomid <= 20111; roomid++) {
			addRoom(backend.store(), roomid);
		}
		NewRoomMoneyActivity screen = AppRunner.launch(NewRoomMoneyActivity.class, null);
		ListView list = rows(screen, R.id.rlv_newroommoney);
		assertTrue(AppRunner.waitUntil(() -> list.getCount() == 12));
		// Removing one stored room before onLoadMore changes what the next page request sees. The
		// check is that entry 11 still renders the load-more text and the list stays visible.
		backend.store().list("rooms").remove(0);
		screen.onLoadMore();
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(list.getAdapter().getView(11, null, list)).contains("查看更多")));
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
