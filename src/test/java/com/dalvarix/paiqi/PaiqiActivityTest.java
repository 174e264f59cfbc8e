/*
 * Opens the schedule screen for one room and picks a range that runs from the last day of this
 * month into the next month's grid. The confirmation toast must show both ends, and the edit
 * screen must receive the dates, room id, origin "paiqi" and title as extras.
 */
package com.dalvarix.paiqi;

import android.content.Intent;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.paiqi.view.PaiqiActivity;
import com.dalvarix.paiqi.view.PaiqiAlterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

public class PaiqiActivityTest extends AppTest {

	@Test
	public void aRangeAcrossTwoMonthGridsOpensTheEditScreenForIt() {
		logIn();
		PaiqiActivity screen = AppRunner.launch(PaiqiActivity.class,
				new Intent().putExtra("roomid", "20102").putExtra("biaoti", "湖滨loft公寓"));
		// end is this month's last day, and next = end + 2 days, which always falls on the 2nd of
		// the following month.
		LocalDate end = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()), next = end.plusDays(2);
		// Day cells are tagged with the day number as an Integer, in grid rili_tag0 for this month
		// and rili_tag1 for the next.
		screen.findViewById(R.id.rili_tag0).findViewWithTag(end.getDayOfMonth()).performClick();
		screen.findViewById(R.id.rili_tag1).findViewWithTag(2).performClick();
		assertEquals("于" + end.getMonthValue() + "月" + end.getDayOfMonth() + "日 至" + next.getMonthValue() + "月2日",
				ShadowToast.getTextOfLatestToast());
		PaiqiAlterActivity edit = (PaiqiAlterActivity) AppRunner.follow();
		Intent extras = edit.getIntent();
		assertEquals(end.toString(), extras.getStringExtra("qitime"));
		assertEquals(next.toString(), extras.getStringExtra("zhitime"));
		assertEquals("20102", extras.getStringExtra("roomid"));
		assertEquals("paiqi", extras.getStringExtra("from"));
		assertEquals("湖滨loft公寓", extras.getStringExtra("title"));
	}
}
