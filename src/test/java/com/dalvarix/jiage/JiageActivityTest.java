/*
 * Drives the room price calendar against the test backend, with every test starting from logIn().
 * The first test reads day cells for seeded prices and room counts. The second runs
 * CalendarRequestTask directly and catches its reply through a main-looper Handler. The third
 * picks a date range on the calendar, types a price on the alter screen, submits it and reads the
 * returned calendar around both range ends.
 */
package com.dalvarix.jiage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.jiage.task.CalendarRequestTask;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.paiqi.view.PaiqiAlterActivity;
import com.dalvarix.util.SharePreferenceUtil;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.LocalDate;

import static com.dalvarix.paiqi.CalendarScreens.calendar;
import static com.dalvarix.paiqi.CalendarScreens.day;
import static com.dalvarix.paiqi.CalendarScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JiageActivityTest extends AppTest {

	@Test
	public void theCalendarShowsTheSeedPricesAndRoomsForFourMonths() {
		logIn();
		JiageActivity calendar = AppRunner.launch(JiageActivity.class, calendar("20102", "jiage"));
		// A day cell's text splits on newlines into day number, price and room count, so the first
		// of next month must read day 1, seed price 268 and one room.
		assertEquals("1\n¥268\n1间", day(calendar, LocalDate.now().plusMonths(1).withDayOfMonth(1)));
		// Index 1 of the split cell is the price line; a date four months out still carrying the
		// seed price shows the calendar covers that span.
		assertEquals("¥268", day(calendar, LocalDate.now().plusMonths(4)).split("\n")[1]);
	}

	@Test
	public void theCalendarTaskReadsAReplyOverSeveralLines() {
		SharePreferenceUtil prefs = logIn();
		backend.prettyReplies(true);
		String[] reply = new String[1];
		// The callback stores the message object's text in a one-slot array, which the lambda may
		// write to, and returns true because the assignment is never null.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> (reply[0] = msg.obj.toString()) != null);
		new CalendarRequestTask(handler.obtainMessage(1), prefs.getUid(), prefs.getZend(), 20102).execute();
		// waitUntil polls the condition and returns false if it never holds, which fails the
		// assertion.
		assertTrue(AppRunner.waitUntil(() -> reply[0] != null));
		// Status 0 is only readable if the whole pretty-printed reply was taken in and parsed as
		// one JSON object.
		assertEquals(0, JsonParser.parseString(reply[0]).getAsJsonObject().get("status").getAsInt());
	}

	@Test
	public void aNewPriceForARangeShowsInTheCalendar() {
		logIn();
		// Check-in is three days ahead and check-out five, so the range spans three calendar days.
		LocalDate in = LocalDate.now().plusDays(3), out = LocalDate.now().plusDays(5);
		PaiqiAlterActivity edit = pick(AppRunner.launch(JiageActivity.class, calendar("20102", "jiage")), in, out);
		// The alter screen opens with the picked start date as its first date field.
		assertEquals(in.toString(), ((TextView) edit.findViewById(R.id.tv_xgpq_qitime)).getText().toString());
		((EditText) edit.findViewById(R.id.et_xgpq_jiage)).setText("299");
		edit.findViewById(R.id.btn_xgpq_tijiao).performClick();
		Activity calendar = AppRunner.follow();
		assertTrue(edit.isFinishing());
		// The day before and the day after the range keep 268 while both ends read 299, so both
		// range ends are inclusive. If today is the 10th, the 12th stays 268, the 13th and 15th
		// show 299, and the 16th stays 268.
		assertEquals("¥268", day(calendar, in.minusDays(1)).split("\n")[1]);
		assertEquals("¥299", day(calendar, in).split("\n")[1]);
		assertEquals("¥299", day(calendar, out).split("\n")[1]);
		assertEquals("¥268", day(calendar, out.plusDays(1)).split("\n")[1]);
	}
}
