/*
 * Tests HireActivity, whose first tab lists open requests page by page and whose second lists the
 * ones already answered; tapping a row opens HireWeiXinActivity with the request, its replies and
 * a reply box. The helpers read rows of refresh lists, whose adapters carry a header at position 0
 * and a footer at the end. They also find a request in the stub store's rental_requests by
 * qiuzuid, to check what a sent reply stored. The tests cover paging, sending a reply, both sides
 * of a conversation, an overdue request that takes no reply, an expired session and replies spread
 * over several lines.
 */
package com.dalvarix.qiuzu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.qiuzu.view.HireActivity;
import com.dalvarix.qiuzu.view.HireWeiXinActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HireActivityTest extends AppTest {

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The texts of every row of the list (row 0 of a refresh list is its header, the last its footer). */
	private static List<String> rows(ListView list, int from, int less) {
		List<String> rows = new ArrayList<String>();
		// from and less trim rows off each end, so rows(list, 1, 1) skips the header and footer; a
		// 12-row adapter gives ten entries.
		for (int i = from; i < list.getAdapter().getCount() - less; i++) {
			rows.add(AppRunner.texts(list.getAdapter().getView(i, null, list)).toString());
		}
		return rows;
	}

	private HireActivity open() {
		logIn();
		HireActivity activity = AppRunner.launch(HireActivity.class, new Intent());
		// The first page holds ten requests, plus header and footer.
		assertTrue(AppRunner.waitUntil(() -> list(activity, R.id.lv_hireone_listview).getAdapter().getCount() == 10 + 2));
		return activity;
	}

	/** Taps row n of a refresh list and opens the request detail it starts. */
	private static HireWeiXinActivity tap(ListView list, int n) {
		// n + 1 skips the header, so n counts requests from 0.
		list.performItemClick(list.getAdapter().getView(n + 1, null, list), n + 1, 0);
		return (HireWeiXinActivity) AppRunner.follow();
	}

	private JsonObject request(int qiuzuid) {
		// The scan has no bound, so an unknown qiuzuid ends in an index exception from get rather
		// than a null.
		for (int i = 0; ; i++) {
			JsonObject q = backend.store().list("rental_requests").get(i).getAsJsonObject();
			if (q.get("qiuzuid").getAsInt() == qiuzuid) {
				return q;
			}
		}
	}

	@Test
	public void listsOpenRequestsByPagesAndMyAnsweredOnes() {
		HireActivity activity = open();
		assertEquals("城市求租", AppRunner.texts(activity.findViewById(R.id.tv_title)).get(0));
		ListView one = list(activity, R.id.lv_hireone_listview);
		assertEquals("[毕业旅行求四人间, 周小姐, 12-12]", rows(one, 1, 1).get(0));
		// Clicking the footer loads the next page, which adds two requests. The count becomes 12 +
		// 2, and the twelfth request is then the last row.
		one.getAdapter().getView(one.getAdapter().getCount() - 1, null, one).performClick();
		assertTrue(AppRunner.waitUntil(() -> one.getAdapter().getCount() == 12 + 2));
		assertEquals("[西湖附近求两居室, 李先生, 12-01]", rows(one, 1, 1).get(11));

		((ViewGroup) activity.findViewById(R.id.ll_indicator_tabs)).getChildAt(1).performClick();
		ListView two = list(activity, R.id.lv_hiretwo_listview);
		assertTrue(AppRunner.waitUntil(() -> two.getAdapter().getCount() == 2 + 2));
		// Its first entry is also the last row of the open list, so one request can appear in both
		// tabs.
		assertEquals("[[西湖附近求两居室, 李先生, 12-01], [国庆求西湖边住处, 张女士, 09-20]]", rows(two, 1, 1).toString());
	}

	@Test
	public void aRequestShowsItsRepliesAndMyReplyIsStoredAndShown() {
		HireActivity activity = open();
		HireWeiXinActivity detail = tap(list(activity, R.id.lv_hireone_listview), 0);
		List<String> texts = AppRunner.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("毕业旅行求四人间", "2027-01-21 至 2027-01-23", "租金：420")));
		ListView replies = list(detail, R.id.lv_hirewx);
		assertEquals(0, replies.getAdapter().getCount());

		((EditText) detail.findViewById(R.id.et_hirewx_content)).setText("四人间有空，588一晚");
		detail.findViewById(R.id.btn_hirewx_send).performClick();
		assertTrue(AppRunner.waitUntil(() -> replies.getAdapter().getCount() == 1));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// After a successful send the input is cleared, and the text is stored as the first reply
		// of request 512.
		assertEquals("", ((EditText) detail.findViewById(R.id.et_hirewx_content)).getText().toString());
		assertEquals("四人间有空，588一晚", request(512).getAsJsonArray("replies").get(0).getAsJsonObject().get("contents").getAsString());
		View mine = replies.getAdapter().getView(0, null, replies);
		assertTrue(AppRunner.texts(mine).contains("王房东"));
		// A reply from the logged-in side is drawn with view type 1. The next test shows that the
		// other side's replies get type 0.
		assertEquals(1, replies.getAdapter().getItemViewType(0));
	}

	@Test
	public void anAnsweredRequestShowsBothSidesAndAnOverdueOneTakesNoReply() {
		HireActivity activity = open();
		ListView two = list(activity, R.id.lv_hiretwo_listview);
		assertTrue(AppRunner.waitUntil(() -> two.getAdapter().getCount() == 2 + 2));
		HireWeiXinActivity answered = tap(two, 0);
		ListView replies = list(answered, R.id.lv_hirewx);
		assertTrue(AppRunner.waitUntil(() -> replies.getAdapter().getCount() == 2));
		assertEquals(1, replies.getAdapter().getItemViewType(0));
		assertEquals(0, replies.getAdapter().getItemViewType(1));
		// An answered request still accepts further replies.
		assertTrue(answered.findViewById(R.id.btn_hirewx_send).isEnabled());

		HireWeiXinActivity overdue = tap(two, 1);
		// Position 1 of the answered tab is overdue, so the input and the send button are both
		// disabled.
		assertFalse(overdue.findViewById(R.id.btn_hirewx_send).isEnabled());
		assertFalse(overdue.findViewById(R.id.et_hirewx_content).isEnabled());
	}

	@Test
	public void anExpiredSessionGoesToLogin() {
		// Without logIn the launch is redirected to LoginActivity and the list screen finishes.
		HireActivity activity = AppRunner.launch(HireActivity.class, new Intent());
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void repliesSpreadOverSeveralLinesAreReadWhole() {
		// prettyReplies makes the stub spread its JSON replies over several lines, so the success
		// toast shows that the reply was read whole.
		backend.prettyReplies(true);
		HireActivity activity = open();
		HireWeiXinActivity detail = tap(list(activity, R.id.lv_hireone_listview), 0);
		((EditText) detail.findViewById(R.id.et_hirewx_content)).setText("四人间有空，588一晚");
		detail.findViewById(R.id.btn_hirewx_send).performClick();
		assertTrue(AppRunner.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
	}
}
