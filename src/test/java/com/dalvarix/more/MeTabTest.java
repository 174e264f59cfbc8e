/*
 * Tests the "my" tab: counts, profile editing, avatar upload, logout, expired sessions and the
 * update check. me() launches the screen and waits for the appraisal count to fill as the sign
 * that counts have loaded. avatarMenu() opens the avatar dialog and picks an item. Profile edits
 * must show back on the my screen and in both the store and preferences. The nickname and summary
 * length rules are checked through toasts.
 */
package com.dalvarix.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.appraisal.PhotoLibrary;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.view.NewMyActivity;
import com.dalvarix.more.view.NewMyDetailsActivity;
import com.dalvarix.more.view.SelectPicActivity;
import com.dalvarix.newapp.AppGroupActivity;
import com.dalvarix.stub.Store;
import com.dalvarix.util.SharePreferenceUtil;

import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The "my" screen with its counts loaded. */
	private NewMyActivity me() {
		NewMyActivity me = AppRunner.launch(NewMyActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(() -> text(me, R.id.tv_newmy_appraisal).length() > 0));
		return me;
	}

	/** Taps the avatar and picks an item of its dialog: 0 change avatar, 1 edit profile, 2 log out. */
	private static void avatarMenu(NewMyActivity me, int item) {
		me.findViewById(R.id.img_my_head).performClick();
		// The dialog checked here is the one opened by the avatar click, cast to AlertDialog so
		// its list item can be clicked.
		shadowOf((AlertDialog) AppRunner.dialog()).clickOnItem(item);
	}

	@Test
	public void theMeTabShowsTheCountsAndItsOrdersRowOpensTheOrdersTab() {
		logIn();
		AppGroupActivity group = AppRunner.launch(AppGroupActivity.class, new Intent());
		group.findViewById(R.id.tab_me).performClick();
		// Inside the tab group the my screen runs as the local activity "tab3".
		Activity me = group.getLocalActivityManager().getActivity("tab3");
		assertTrue(AppRunner.waitUntil(() -> text(me, R.id.tv_newmy_appraisal).length() > 0));
		// The room and order counts must equal the store's list sizes, while income and appraisal
		// come from fixed seed values.
		assertEquals(String.valueOf(backend.store().list("rooms").size()), text(me, R.id.tv_newmy_rooms));
		assertEquals("1662", text(me, R.id.tv_newmy_gain));
		assertEquals(String.valueOf(backend.store().list("orders").size()), text(me, R.id.tv_newmy_orders));
		assertEquals("3", text(me, R.id.tv_newmy_appraisal));
		assertEquals("王房东 浙江 杭州", text(me, R.id.tv_my_username) + " " + text(me, R.id.tv_newmy_province) + " "
				+ text(me, R.id.tv_newmy_city));
		me.findViewById(R.id.ll_newmy_orders).performClick();
		// The orders row switches the group's static current tab index to 1.
		assertTrue(AppRunner.waitUntil(() -> AppGroupActivity.currentTabIndex == 1));
	}

	@Test
	public void aSavedProfileShowsOnMe() {
		logIn();
		NewMyActivity me = me();
		avatarMenu(me, 1);
		NewMyDetailsActivity details = (NewMyDetailsActivity) AppRunner.follow();
		((EditText) details.findViewById(R.id.et_mydetails_name)).setText("湖畔房东");
		details.findViewById(R.id.tv_mydetails_sheng).performClick();
		// The province and city are picked by list index. Settling between the two picks lets the
		// province choice take effect before the city dialog opens.
		shadowOf((AlertDialog) AppRunner.dialog()).clickOnItem(9); // 江苏
		AppRunner.settle(1000);
		details.findViewById(R.id.tv_mydetails_city).performClick();
		shadowOf((AlertDialog) AppRunner.dialog()).clickOnItem(1); // 苏州
		details.findViewById(R.id.rl_mydetails_sex).performClick();
		((AlertDialog) AppRunner.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 女
		AppRunner.settle(0);
		((EditText) details.findViewById(R.id.et_mydetails_summary)).setText("苏州园林旁的老房子，安静舒适。");
		details.findViewById(R.id.btn_mydetails_ok).performClick();
		// Waiting on the my screen's name shows that screen refreshed after the save.
		assertTrue(AppRunner.waitUntil(() -> "湖畔房东".equals(text(me, R.id.tv_my_username))));
		assertEquals("江苏 苏州", text(me, R.id.tv_newmy_province) + " " + text(me, R.id.tv_newmy_city));
		assertTrue(details.isFinishing());
		assertEquals("女", Store.str(backend.store().obj("profile"), "sex"));
		// The chosen sex is kept both in the store's profile and in local preferences.
		assertEquals("女", new SharePreferenceUtil(me, "config").getSex());
	}

	@Test
	public void theNicknameTakes2To10CharactersAndTheSummary6To120() {
		logIn();
		NewMyDetailsActivity details = AppRunner.launch(NewMyDetailsActivity.class, new Intent());
		EditText name = (EditText) details.findViewById(R.id.et_mydetails_name);
		EditText summary = (EditText) details.findViewById(R.id.et_mydetails_summary);
		// A six-character summary is valid, so only the nickname can fail. One and eleven
		// characters both fall outside the 2 to 10 range.
		summary.setText("六个字的简介");
		for (String bad : new String[] { "王", "一二三四五六七八九十一" }) {
			name.setText(bad);
			details.findViewById(R.id.btn_mydetails_ok).performClick();
			assertEquals("昵称为2~10个字符", ShadowToast.getTextOfLatestToast());
		}
		name.setText("王房");
		// A two-character name is valid, but a five-character summary is one short of the
		// six-character minimum.
		summary.setText("五个字简介");
		details.findViewById(R.id.btn_mydetails_ok).performClick();
		assertEquals("简介为6~120个字符", ShadowToast.getTextOfLatestToast());
		AppRunner.settle(500);
		assertFalse(details.isFinishing());
		// The details screen stays open and the stored username keeps its seed value, so nothing
		// was saved.
		assertEquals("王房东", Store.str(backend.store().landlord(), "username"));
	}

	@Test
	public void aPickedPhotoIsUploadedAsTheAvatar() throws Exception {
		logIn();
		PhotoLibrary.install();
		NewMyActivity me = me();
		// Item 0 starts the picker screen. That intent is kept so its result can be delivered back
		// to the my screen later.
		avatarMenu(me, 0);
		Intent selectIntent = AppRunner.nextStarted();
		SelectPicActivity select = AppRunner.launch(SelectPicActivity.class, selectIntent);
		select.findViewById(R.id.btn_selectpic_pick).performClick();
		// The gallery result with the library photo finishes the picker, which passes its result
		// on.
		shadowOf(select).receiveResult(AppRunner.nextStarted(), Activity.RESULT_OK, new Intent().setData(PhotoLibrary.PHOTO));
		assertTrue(select.isFinishing());
		shadowOf(me).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertTrue(AppRunner.waitUntil(
				() -> "http://files.example/up/1.png".equals(Store.str(backend.store().landlord(), "headpic"))));
		// Exactly one upload is recorded and the avatar address points to it.
		assertEquals(1, backend.store().uploads().size());
		// the new avatar is fetched and shown over a blurred copy
		assertTrue(AppRunner.waitUntil(() -> me.findViewById(R.id.rl_my_bghead).getBackground() instanceof BitmapDrawable));
	}

	@Test
	public void loggingOutClearsTheSessionAndEndsOnLogin() {
		SharePreferenceUtil prefs = logIn();
		XGPushManager.registerPush(RuntimeEnvironment.getApplication()); // as the splash screen does
		NewMyActivity me = me();
		avatarMenu(me, 2);
		((AlertDialog) AppRunner.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		assertEquals("", prefs.getUid());
		assertEquals("", prefs.getZend());
		assertTrue(me.isFinishing());
	}

	@Test
	public void anExpiredSessionGoesToLogin() {
		// A session token the backend does not accept sends the my screen straight to login.
		logIn().setZend("expired");
		AppRunner.launch(NewMyActivity.class, new Intent());
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
	}

	@Test
	public void theUpdateCheckSaysLatestOrOffersTheUpdate() {
		logIn();
		NewMyActivity me = me();
		me.findViewById(R.id.btn_my_jcgx).performClick();
		assertTrue(AppRunner.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
		// Raising the stored version to 2 with a description makes the second check offer an
		// update dialog showing that text.
		backend.store().obj("version").addProperty("ver", 2);
		backend.store().obj("version").addProperty("description", "新增房态批量修改");
		me.findViewById(R.id.btn_my_jcgx).performClick();
		assertTrue(AppRunner.waitUntil(() -> AppRunner.dialog() instanceof AlertDialog
				&& AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("新增房态批量修改")));
	}
}
