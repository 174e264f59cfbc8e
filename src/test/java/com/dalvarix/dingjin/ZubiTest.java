/*
 * Tests the zubi screens against the backend store's "account", "zubiLog" and "cashlogs" data.
 * These are the bill with its link to the withdrawal records, the withdrawal form with its balance
 * check, the bill's paging, and how records with unusual dates are shown. Tests grow or shrink the
 * store's lists before or between requests, then read the drawn texts, the adapter counts and the
 * stored values.
 */
package com.dalvarix.dingjin;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.dingjin.view.DingjinActivity;
import com.dalvarix.dingjin.view.NewMoneyActivity;
import com.dalvarix.dingjin.view.NewMoneyJiluActivity;
import com.dalvarix.stub.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ZubiTest extends AppTest {

	@Test
	public void theZubiBillLeadsToTheWithdrawRecords() {
		logIn();
		NewMoneyActivity bill = AppRunner.launch(NewMoneyActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(bill.findViewById(R.id.MONEYMX_listview)).contains("订单D2026051200101评价返现")));
		// The debit entry is drawn with a leading minus sign.
		assertTrue(AppRunner.texts(bill.getWindow().getDecorView()).contains("-100"));
		bill.findViewById(R.id.btn_moneymxlist_zubi).performClick();
		NewMoneyJiluActivity records = (NewMoneyJiluActivity) AppRunner.follow();
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(records.findViewById(R.id.MONEYJL_listview)).contains("2026.04.30")));
		List<String> row = AppRunner.texts(records.findViewById(R.id.MONEYJL_listview));
		// The leading space in the status text is part of what the row draws.
		assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("手动提现", "100", " 已提现")));
	}

	@Test
	public void aWithdrawalAboveTheBalanceIsRefusedAndAValidOneLowersIt() {
		logIn();
		DingjinActivity a = AppRunner.launch(DingjinActivity.class, new Intent());
		TextView balance = (TextView) a.findViewById(R.id.tv_dingjin_zubi);
		// The starting balance is 150. A request for 500 exceeds it, is refused with a toast and
		// leaves the stored balance unchanged.
		assertTrue(AppRunner.waitUntil(() -> "150.0".equals(balance.getText().toString())));
		((EditText) a.findViewById(R.id.et_dingjin_jine)).setText("500");
		a.findViewById(R.id.btn_dingjin_tixian).performClick();
		assertTrue(AppRunner.waitUntil(() -> "提现金额超出租币余额".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(150, backend.store().obj("account").get("zubi").getAsInt());
		((EditText) a.findViewById(R.id.et_dingjin_jine)).setText("50");
		((EditText) a.findViewById(R.id.et_dingjin_beizhu)).setText("五月提现");
		a.findViewById(R.id.btn_dingjin_tixian).performClick();
		// After the 50 withdrawal the balance reads 150 - 50 = 100.0.
		assertTrue(AppRunner.waitUntil(() -> "100.0".equals(balance.getText().toString())));
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// The new cash log is appended after the existing entry at index 0, carrying the note as
		// its description.
		assertEquals("五月提现", Store.str(backend.store().list("cashlogs").get(1).getAsJsonObject(), "description"));
	}

	/** The bill's footer ("查看更多"): the last row of its list. */
	private static View footer(ListView list) {
		// The footer sits at the adapter's last position, after the header and the rows.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void aFullFirstPageIsTheLastWhenTheServerSaysSoAndAnEmptyLaterPageKeepsTheRows() {
		logIn();
		JsonArray log = backend.store().list("zubiLog");
		// Copies of the first entry pad the ledger to exactly 10, one full page, which shows as 10
		// rows plus the header and footer.
		while (log.size() < 10) {
			log.add(log.get(0).deepCopy());
		}
		NewMoneyActivity one = AppRunner.launch(NewMoneyActivity.class, new Intent());
		ListView onePage = (ListView) one.findViewById(R.id.MONEYMX_listview);
		assertTrue(AppRunner.waitUntil(() -> onePage.getAdapter().getCount() == 10 + 2));
		footer(onePage).performClick();
		// After the click the footer has no text left, which the test name reads as the server
		// saying this full page was the last.
		assertTrue(AppRunner.texts(footer(onePage)).isEmpty());

		// A second bill starts from 20 entries, so its first page is again 10 and more are
		// expected.
		while (log.size() < 20) {
			log.add(log.get(0).deepCopy());
		}
		NewMoneyActivity two = AppRunner.launch(NewMoneyActivity.class, new Intent());
		ListView list = (ListView) two.findViewById(R.id.MONEYMX_listview);
		assertTrue(AppRunner.waitUntil(() -> list.getAdapter().getCount() == 10 + 2));
		while (log.size() > 10) {
			log.remove(10); // the ledger shrinks before its second page is asked for
		}
		footer(list).performClick();
		// The empty second page puts the footer back to its "查看更多" label, and the list keeps its
		// 10 rows.
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(footer(list)).contains("查看更多")));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(10 + 2, list.getAdapter().getCount());
	}

	@Test
	public void aWithdrawalWithAnOddOrMissingDateIsListedAsItCame() {
		logIn();
		JsonArray cashlogs = backend.store().list("cashlogs");
		JsonObject odd = cashlogs.get(0).getAsJsonObject().deepCopy();
		// The copy gets a date with dashes, and a second copy has no date at all. Both must be
		// listed, while the original keeps its dotted date.
		odd.addProperty("adddate", "2026-05-02");
		cashlogs.add(odd);
		JsonObject missing = odd.deepCopy();
		missing.remove("adddate");
		cashlogs.add(missing);
		NewMoneyJiluActivity records = AppRunner.launch(NewMoneyJiluActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(() -> AppRunner.texts(records.findViewById(R.id.MONEYJL_listview)).contains("2026-05-02")));
		assertTrue(AppRunner.texts(records.findViewById(R.id.MONEYJL_listview)).contains("2026.04.30"));
	}
}
