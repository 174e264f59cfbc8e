/*
 * Checks the payment method form. open() launches it and waits until the name field is filled from
 * the saved record. Saving a bank card sets charge type 3 in the store. A fresh screen then loads
 * the card number, bank and the unchanged ID card, whose field stays disabled. Any empty field
 * gives one toast and nothing is saved.
 */
package com.dalvarix.more;

import android.content.Intent;
import android.widget.EditText;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.more.view.PaymentMethodActivity;
import com.dalvarix.stub.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaymentMethodTest extends AppTest {

	private static EditText field(PaymentMethodActivity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private PaymentMethodActivity open() {
		PaymentMethodActivity a = AppRunner.launch(PaymentMethodActivity.class, new Intent());
		// A filled name field is the sign that the saved record has loaded.
		assertTrue(AppRunner.waitUntil(() -> field(a, R.id.et_shoukuan_name).length() > 0));
		return a;
	}

	@Test
	public void aBankCardSavedIsLoadedNextTime() {
		logIn();
		PaymentMethodActivity a = open();
		assertEquals("wang.landlord@pay.example", field(a, R.id.et_shoukuan_username).getText().toString());
		// The ID card field is disabled once the card has been checked.
		assertFalse("a checked ID card is locked", field(a, R.id.et_shoukuan_id).isEnabled());
		a.findViewById(R.id.tv_payment_yhk).performClick();
		field(a, R.id.et_shoukuan_bank).setText("招商银行杭州分行");
		// On the bank card tab the account field holds the card number.
		field(a, R.id.et_shoukuan_username).setText("6225880000001234");
		a.findViewById(R.id.btn_shoukuan_xiugai).performClick();
		assertTrue(AppRunner.waitUntil(() -> "收款方式保存成功".equals(ShadowToast.getTextOfLatestToast())));
		JsonObject charge = backend.store().obj("charge");
		// Choosing the bank card tab stores charge type 3.
		assertEquals(3, Store.num(charge, "chargetype"));
		// A second launch reads everything back from the store, showing the save persisted.
		PaymentMethodActivity again = open();
		assertEquals("6225880000001234", field(again, R.id.et_shoukuan_username).getText().toString());
		assertEquals("招商银行杭州分行", field(again, R.id.et_shoukuan_bank).getText().toString());
		assertEquals("330106198001011234", field(again, R.id.et_shoukuan_id).getText().toString());
	}

	@Test
	public void everyFieldIsRequired() {
		logIn();
		PaymentMethodActivity a = open();
		field(a, R.id.et_shoukuan_username).setText("");
		// An empty account field is refused before sending, with the required-fields toast.
		a.findViewById(R.id.btn_shoukuan_xiugai).performClick();
		assertEquals("本页所有选项均为必填选项，请核实！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_payment_yhk).performClick();
		// On the card tab a number alone, with the bank field left empty, still gives the same
		// toast.
		field(a, R.id.et_shoukuan_username).setText("6225880000001234");
		a.findViewById(R.id.btn_shoukuan_xiugai).performClick();
		assertEquals("本页所有选项均为必填选项，请核实！", ShadowToast.getTextOfLatestToast());
		AppRunner.settle(500);
		// After half a second the stored charge type is still the seeded 1, so neither attempt was
		// saved.
		assertEquals(1, Store.num(backend.store().obj("charge"), "chargetype"));
	}
}
