/*
 * Drives PaiqiAlterActivity end to end against the stub backend. Each test logs in, opens
 * JiageActivity with a room id and a from value built by CalendarScreens.calendar, and uses pick
 * to choose a date range and reach the edit screen. After submitting, it reads the calendar that
 * AppRunner.follow returns. A day cell is read as newline-separated text: index 1 holds the price
 * and index 2 the room count. The last test checks that an expired session sends both the calendar
 * and a submit to LoginActivity.
 */
package com.dalvarix.paiqi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.view.PaiqiAlterActivity;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static com.dalvarix.paiqi.CalendarScreens.calendar;
import static com.dalvarix.paiqi.CalendarScreens.day;
import static com.dalvarix.paiqi.CalendarScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PaiqiAlterActivityTest extends AppTest {

	@Test
	public void aNewPriceForChosenWeekdaysShowsOnlyOnThoseDays() {
		logIn();
		// Starting a week out keeps the whole range in the future. in to out spans seven days
		// inclusive, so each weekday occurs exactly once, one Saturday and one Sunday among them.
		LocalDate in = LocalDate.now().plusDays(7), out = in.plusDays(6);
		PaiqiAlterActivity edit = pick(AppRunner.launch(JiageActivity.class, calendar("20103", "jiage")), in, out);
		((EditText) edit.findViewById(R.id.et_xgpq_jiage)).setText("250");
		// The weekday choice is opened before cb_6 and cb_7 are ticked, which limits the new price
		// to those days. The loop below expects those boxes to mean Saturday and Sunday.
		edit.findViewById(R.id.btn_xgpq_week).performClick();
		((CheckBox) edit.findViewById(R.id.cb_6)).setChecked(true);
		((CheckBox) edit.findViewById(R.id.cb_7)).setChecked(true);
		edit.findViewById(R.id.btn_xgpq_tijiao).performClick();
		Activity calendar = AppRunner.follow();
		for (LocalDate d = in; !d.isAfter(out); d = d.plusDays(1)) {
			boolean weekend = d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
			// Unticked days must keep the seeded ¥198, so a wrong weekday mapping fails on that
			// exact date, and the assertion message names the date.
			assertEquals(d.toString(), weekend ? "¥250" : "¥198", day(calendar, d).split("\n")[1]);
		}
	}

	@Test
	public void aNewRoomCountForARangeShowsInTheCalendar() {
		logIn();
		LocalDate in = LocalDate.now().plusDays(2), out = in.plusDays(1);
		PaiqiAlterActivity edit = pick(AppRunner.launch(JiageActivity.class, calendar("20102", "paiqi")), in, out);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_xgpq_paiqi).getVisibility());
		// Four presses yield the 3间 asserted below: the first press switches availability on and
		// the other three each add one.
		for (int i = 0; i < 4; i++) {
			edit.findViewById(R.id.btn_xgpq_max).performClick(); // the first press turns "有" on
		}
		edit.findViewById(R.id.btn_xgpq_tijiao).performClick();
		Activity calendar = AppRunner.follow();
		assertEquals("3间", day(calendar, in).split("\n")[2]);
		assertEquals("3间", day(calendar, out).split("\n")[2]);
		// The day after out keeps its seeded count of one, which shows that the edit stops at the
		// end of the range.
		assertEquals("1间", day(calendar, out.plusDays(1)).split("\n")[2]);
	}

	@Test
	public void anExpiredSessionGoesToTheLogin() {
		// The session is marked expired before any screen opens, so merely opening the calendar
		// already redirects.
		logIn().setZend("expired");
		AppRunner.launch(JiageActivity.class, calendar("20102", "jiage"));
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());

		String day = LocalDate.now().plusDays(1).toString();
		// Launching the edit screen directly, with qitime and zhitime set to the same day, gives a
		// one-day range without going through the calendar.
		Intent extras = calendar("20102", "jiage").putExtra("qitime", day).putExtra("zhitime", day);
		PaiqiAlterActivity edit = AppRunner.launch(PaiqiAlterActivity.class, extras);
		((EditText) edit.findViewById(R.id.et_xgpq_jiage)).setText("300");
		edit.findViewById(R.id.btn_xgpq_tijiao).performClick();
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		// The edit screen finishes itself as it redirects, so pressing back cannot return to it.
		assertTrue(edit.isFinishing());
	}
}
