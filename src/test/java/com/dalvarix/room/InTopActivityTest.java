/*
 * Tests buying a top slot for a room with zubi on InTopActivity. The screen is reached from the
 * top button of a NewTopListActivity row, or launched directly for room 20101 by topScreen. It
 * loads the zubi balance and the price for the chosen period and placement. The tests check the
 * balance and the room's istop flag in the stub store after a buy, after a buy whose replies span
 * several lines, and after a refused buy with too small a balance.
 */
package com.dalvarix.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.room.view.InTopActivity;
import com.dalvarix.room.view.NewTopListActivity;
import com.dalvarix.stub.Store;

import org.junit.Test;

import static com.dalvarix.room.NewTopListActivityTest.room;
import static com.dalvarix.room.NewTopListActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InTopActivityTest extends AppTest {

	/** The top screen of room 20101, once its prices are in. */
	public static Activity topScreen() {
		Intent intent = new Intent().putExtra("title", "西湖边两居室").putExtra("roomid", "20101");
		Activity top = AppRunner.launch(InTopActivity.class, intent);
		assertTrue(AppRunner.waitUntil(() -> top.findViewById(R.id.ll_intop_zubi).getVisibility() == View.VISIBLE));
		return top;
	}

	static double zubi(Store store) {
		// Reads the account balance as a double, so it can be compared with a tolerance.
		return store.obj("account").get("zubi").getAsDouble();
	}

	@Test
	public void buysATopSlotWithZubiFromTheBoostList() {
		logIn();
		ListView list = NewTopListActivityTest.rooms(NewTopListActivity.class, R.id.rlv_newtoplist, 6);
		NewTopListActivityTest.row(list, 0).findViewById(R.id.btn_glroomlist_top).performClick();
		Activity top = AppRunner.follow();
		// The seeded balance is 150.0 and the default price 100.0, so the buy leaves 50.
		assertTrue(AppRunner.waitUntil(() -> "150.0".equals(((TextView) top.findViewById(R.id.tv_intop_zubi)).getText().toString())));
		assertEquals("100.0", ((TextView) top.findViewById(R.id.tv_intop_money)).getText().toString());

		((CheckBox) top.findViewById(R.id.cb_intop_havazubi)).setChecked(true);
		// Ticking cb_intop_havazubi chooses payment from the balance before ok is pressed.
		top.findViewById(R.id.btn_intop_ok).performClick();
		assertTrue(toast("推荐成功！！"));
		assertEquals(50, zubi(backend.store()), 0.001);
		assertEquals(1, Store.num(room(backend.store(), 20101), "istop"));
	}

	@Test
	public void afterABuyThePriceShownIsThatOfTheChosenPeriod() {
		logIn();
		backend.store().obj("account").addProperty("zubi", 600);
		Activity top = topScreen();
		top.findViewById(R.id.tv_intop_quarter).performClick();
		((CheckBox) top.findViewById(R.id.cb_intop_havazubi)).setChecked(true);
		top.findViewById(R.id.btn_intop_ok).performClick();
		assertTrue(toast("推荐成功！！"));
		// 600 − 270 = 330: the balance is reloaded after the buy, and the price shown stays that
		// of the quarter instead of returning to the default.
		assertTrue(AppRunner.waitUntil(() -> "330.0".equals(((TextView) top.findViewById(R.id.tv_intop_zubi)).getText().toString())));
		assertEquals("270.0", ((TextView) top.findViewById(R.id.tv_intop_money)).getText().toString());
	}

	@Test
	public void pricesAndABuyWhoseRepliesSpreadOverLinesAreRead() {
		logIn();
		// Both the price load and the buy reply arrive spread over several lines.
		backend.prettyReplies(true);
		Activity top = topScreen();
		((CheckBox) top.findViewById(R.id.cb_intop_havazubi)).setChecked(true);
		top.findViewById(R.id.btn_intop_ok).performClick();
		assertTrue(toast("推荐成功！！"));
	}

	@Test
	public void notEnoughZubiIsRefused() {
		logIn();
		Activity top = topScreen();
		// The windows placement raises the price to 200.0, more than the seeded 150 balance.
		top.findViewById(R.id.rb_intop_windows).performClick();
		assertEquals("200.0", ((TextView) top.findViewById(R.id.tv_intop_money)).getText().toString());
		((CheckBox) top.findViewById(R.id.cb_intop_havazubi)).setChecked(true);
		top.findViewById(R.id.btn_intop_ok).performClick();
		assertTrue(toast("租币余额不足，请使用支付宝支付"));
		// A refused buy leaves both the balance and istop unchanged and starts no other screen.
		assertEquals(150, zubi(backend.store()), 0.001);
		assertEquals(0, Store.num(room(backend.store(), 20101), "istop"));
		assertNull(AppRunner.nextStarted());
	}
}
