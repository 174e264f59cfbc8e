/*
 * Loads the notices list from the backend's "pushs" entries and checks the three rows' text, then
 * taps one. The tap must open OrderDetailedActivity with the notice's cid as the order id and take
 * that notice off the backend list.
 */
package com.dalvarix.newapp;

import android.content.Intent;
import android.widget.ListView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.dingdan.view.OrderDetailedActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewMessageActivityTest extends AppTest {

	@Test
	public void theNoticesListAndATapMarksOneReadAndOpensItsOrder() {
		logIn();
		final NewMessageActivity activity = AppRunner.launch(NewMessageActivity.class, new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.lv_newmessage);
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() == 3;
			}
		}));
		List<String> texts = AppRunner.texts(list);
		assertEquals("提醒  房客对订单进行了付款:Tom 订单DD202640106 12-16至12-18", texts.get(0));
		assertTrue(texts.get(1), texts.get(1).startsWith("提醒  订单已过期:"));
		assertTrue(texts.get(2), texts.get(2).startsWith("提醒  房客取消订单:"));

		// The cid is read before the tap, because the tap removes that entry and shifts the list.
		String cid = backend.store().list("pushs").get(1).getAsJsonObject().get("cid").getAsString();
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = AppRunner.follow().getIntent();
		assertEquals(OrderDetailedActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(cid, detail.getStringExtra("orderid"));
		// Three notices were shown, and two left afterwards means the tapped one was removed.
		assertEquals(2, backend.store().list("pushs").size());
	}
}
