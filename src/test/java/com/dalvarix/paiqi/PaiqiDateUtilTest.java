/*
 * Checks the PaiqiDateUtil range helpers and KCalendar.getMonthDays around a year end, where a
 * range splits into the part up to one month's end and the part from the next month's start.
 */
package com.dalvarix.paiqi;

import com.dalvarix.AppTest;
import com.dalvarix.paiqi.view.KCalendar;
import com.dalvarix.util.PaiqiDateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class PaiqiDateUtilTest extends AppTest {

	@Test
	public void rangesAcrossAMonthEndAndInJanuary() {
		// a range from 30 December to 2 January fills December to its end and January from its start
		@SuppressWarnings("deprecation")
		Date january2 = new Date(127, 0, 2);
		// The deprecated Date constructor counts years from 1900 and months from 0, so january2 is
		// 2 January 2027.
		assertEquals(Arrays.asList("2026-12-30", "2026-12-31"), PaiqiDateUtil.getDatesToMonthEnd("2026-12-30", january2, 31));
		assertEquals(Arrays.asList("2027-01-01", "2027-01-02"), PaiqiDateUtil.getDatesFromMonthStart("2027-01-02"));
		assertEquals(Arrays.asList("2027-01-09", "2027-01-10", "2027-01-11"),
				PaiqiDateUtil.getDatesBetween("2027-01-09", "2027-01-11", "20270109", "20270111"));
		assertEquals(9, PaiqiDateUtil.getDay("2027-01-09"));
	}

	@Test
	public void kCalendarMonthLengthTakesDateYearsAndTheMonthBefore() {
		KCalendar calendar = new KCalendar(RuntimeEnvironment.getApplication(), null);
		// getMonthDays takes the same year-from-1900 form. Month -1 yields the 31 days of the
		// December before.
		assertEquals("December before January 2027", 31, calendar.getMonthDays(127, -1));
		// 124 is 2024, a leap year, so month 1 (February) has 29 days. 127 (2027) gives 28, and
		// month 10 (November) has 30.
		assertEquals(29, calendar.getMonthDays(124, 1));
		assertEquals(28, calendar.getMonthDays(127, 1));
		assertEquals(30, calendar.getMonthDays(126, 10));
	}
}
