/*
 * Checks the income list, grouped by month, and its detail screen. After logIn the list loads a
 * header, three income rows and a footer, and each month label comes right before its first row.
 * Clicking the first row opens the detail with its commission, fee and stay dates. The rent button
 * starts NewMoneyActivity.
 */
package com.dalvarix.more;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.dingjin.view.NewMoneyActivity;
import com.dalvarix.more.view.NewGainDetailsActivity;
import com.dalvarix.more.view.NewMyGainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IncomeTest extends AppTest {

	@Test
	public void incomesAreListedByMonthAndTheDetailShowsCommissionAndFee() {
		logIn();
		NewMyGainActivity gain = AppRunner.launch(NewMyGainActivity.class, new Intent());
		ListView list = (ListView) gain.findViewById(R.id.MSR_listview);
		assertTrue(AppRunner.waitUntil(() -> list.getAdapter().getCount() == 5)); // header, 3 rows, footer
		List<String> texts = AppRunner.texts(list);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("2026-05", "李游客", "800", "2026-04", "陈客人")));
		// The first guest name directly follows its month label, so rows sit under their month.
		assertEquals(texts.indexOf("2026-05") + 1, texts.indexOf("李游客"));
		// Position 1 is the first income row, since position 0 is the header.
		list.performItemClick(list.getChildAt(1), 1, 1);
		NewGainDetailsActivity detail = (NewGainDetailsActivity) AppRunner.follow();
		// Four detail values are joined by spaces so a mismatch shows them all at once.
		assertEquals("5.0 40.0 40.0 800", text(detail, R.id.tv_gaindetailed_pjfx) + " " + text(detail, R.id.tv_gaindetailed_pjfxje)
				+ " " + text(detail, R.id.tv_gaindetailed_fwf) + " " + text(detail, R.id.tv_gaindetailed_shouyi));
		// The stay runs from the 20th to the 22nd, so the day count field reads 2.
		assertEquals("2026-05-20 2026-05-22 2", text(detail, R.id.tv_gaindetailed_stime) + " "
				+ text(detail, R.id.tv_gaindetailed_etime) + " " + text(detail, R.id.tv_gaindetailed_date));
		gain.findViewById(R.id.btn_mygain_zubi).performClick();
		// The rent button is checked by the started intent's component, without launching it.
		assertEquals(NewMoneyActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
	}

	private static String text(NewGainDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
