/*
 * Tests the payment-method screen against the backend kept by AppTest. Each scenario reaches it by
 * buying a top month for room 20101 from the top screen, then checks what a payment choice shows
 * and what it changes in the stored order and in the room's istop flag. Result parsing is also
 * checked on its own against a table of raw reply strings.
 */
package com.dalvarix.alipay.view;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.android.app.sdk.AliPay;
import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.room.InTopActivityTest;
import com.dalvarix.room.NewTopListActivityTest;
import com.dalvarix.stub.RoomOps;
import com.dalvarix.stub.Store;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlipayActivityTest extends AppTest {

	/** Buys a top month for room 20101 without zubi: the top screen opens this one for the order. */
	private Activity payScreen() {
		logIn();
		InTopActivityTest.topScreen().findViewById(R.id.btn_intop_ok).performClick();
		Activity pay = AppRunner.follow();
		assertEquals(AlipayActivity.class, pay.getClass());
		return pay;
	}

	private JsonObject order() {
		return RoomOps.orders(backend.store()).get(0);
	}

	private int istop() {
		return Store.num(NewTopListActivityTest.room(backend.store(), 20101), "istop");
	}

	@Test
	public void clientPayIsUnpaidUntilTheTestSetsItPaid() {
		Activity pay = payScreen();
		pay.findViewById(R.id.rl_alipay_kehuduan).performClick();
		assertTrue(NewTopListActivityTest.toast("用户中途取消支付操作"));
		// A cancelled client payment closes the screen and leaves the order unpaid and the room
		// not on top.
		assertTrue(pay.isFinishing());
		assertFalse(order().get("paid").getAsBoolean());
		assertEquals(0, istop());

		// Reusing the same intent makes the retry pay the same order; after AliPay.answerNextPaid
		// the next client payment reports success, and only then do the order and istop change.
		Activity again = AppRunner.launch(AlipayActivity.class, pay.getIntent());
		AliPay.answerNextPaid();
		again.findViewById(R.id.rl_alipay_kehuduan).performClick();
		assertTrue(NewTopListActivityTest.toast("操作成功"));
		assertTrue(order().get("paid").getAsBoolean());
		assertEquals(1, istop());
	}

	@Test
	public void webPayOpensTheReturnedPage() {
		Activity pay = payScreen();
		pay.findViewById(R.id.rl_alipay_wangye).performClick();
		Activity web = AppRunner.follow();
		// The expected page is built from the stored order's ordernum, so the web view must load
		// exactly the URL carrying that order.
		String page = "http://pay.example/pay/alipay_wap.php?out_trade_no=" + Store.str(order(), "ordernum");
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_alipay)).getLastLoadedUrl());

		// A fresh screen from the same intent is used for the second option, since the first click
		// already moved on to a web screen.
		AppRunner.launch(AlipayActivity.class, pay.getIntent()).findViewById(R.id.rl_cft_wangye).performClick();
		assertTrue(AppRunner.follow().getIntent().getStringExtra("url").contains("/pay/tenpay_wap.php?"));
	}

	@Test
	public void aNetworkFailureBeforeClientPayIsShownAndPaysNothing() throws Exception {
		Activity pay = payScreen();
		// Binding port 0 takes a free port and closing it leaves nothing listening there; pointing
		// https.proxyPort at it makes the payment request fail, and the screen must stay open with
		// the server error toast.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		pay.findViewById(R.id.rl_alipay_kehuduan).performClick();
		assertTrue(NewTopListActivityTest.toast("服务器走丢了，请稍候再试！"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void resultCodesGiveTheirMessages() {
		String[][] cases = {{"resultStatus={9000};memo={};result={a=\"1\"}", "操作成功"},
				{"resultStatus={6001};memo={用户中途取消};result={}", "用户中途取消支付操作"},
				{"resultStatus={4006};memo={};result={}", "订单支付失败"},
				{"resultStatus={8000};memo={};result={}", "其他错误"},
				{"no markers", "其他错误"}};
		for (String[] c : cases) {
			Result result = new Result(c[0]);
			result.parseResult();
			// Each raw string doubles as the assertion message so a failure names its case; an
			// unlisted code such as 8000 and a text with no markers both map to the generic error.
			assertEquals(c[0], c[1], result.resultStatusStr);
		}
	}

	@Test
	public void aWebPayReplySpreadOverSeveralLinesOpensThePage() {
		Activity pay = payScreen();
		// prettyReplies makes the backend spread its JSON over several lines, and the web page
		// must still open.
		backend.prettyReplies(true);
		pay.findViewById(R.id.rl_alipay_wangye).performClick();
		assertEquals(WebViewActivity.class, AppRunner.follow().getClass());
	}
}
