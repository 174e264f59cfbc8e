/*
 * Drives the appraisal screens with Robolectric against the backend store from AppTest. The
 * screens covered are the filtered list, the detail with its reply form and photo picker, paging,
 * the missing-session case and the older list with its reply screen. Tests change the store's
 * "appraisals" entries in place before or after screens load, then check both the drawn views and
 * the stored data. The list activity is built once per test and kept in the list field, so filter
 * changes, detail launches and later resumes all act on the same screen.
 */
package com.dalvarix.appraisal;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.appraisal.view.AlbumActivity;
import com.dalvarix.appraisal.view.AppraisalNewActivity;
import com.dalvarix.appraisal.view.AppraisalNewDetailActivity;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.view.AppraisalActivity;
import com.dalvarix.more.view.AppraisalShowActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewsTest extends AppTest {

	/**
	 * Null until reviews() first builds the activity; later calls in the same test reuse it, and
	 * the detail and back-key tests read it through list.get().
	 */
	private ActivityController<AppraisalNewActivity> list;

	/** The review list with the filter at the given position (0 all, 1 not replied, 2 both reviewed) and its row count. */
	private ListView reviews(int filter, int rows) {
		if (list == null) {
			AppraisalNewActivity.needsReload = false; // a static an earlier test's reply may have left set
			list = Robolectric.buildActivity(AppraisalNewActivity.class).setup();
		}
		Spinner spinner = (Spinner) list.get().findViewById(R.id.spinner_appraisal_title);
		// The spinner is only touched when its position differs, with animation off; when the
		// filter already matches, the wait below just checks the rows already loaded.
		if (spinner.getSelectedItemPosition() != filter) {
			spinner.setSelection(filter, false);
		}
		ListView view = (ListView) list.get().findViewById(R.id.rlv_newappraisal);
		assertTrue(AppRunner.waitUntil(() -> view.getAdapter().getCount() == rows + 2)); // plus header and footer
		return view;
	}

	/** A row of the list as drawn. */
	private static View row(ListView view, int position) {
		// The adapter's position 0 is the header, so row 0 is drawn from position 1.
		return view.getAdapter().getView(position + 1, null, view);
	}

	/** Opens the detail of a row of the list, loaded. */
	private AppraisalNewDetailActivity detail(ListView view, int position) {
		// The detail button on a drawn row starts the detail activity; follow() returns the
		// activity it started.
		row(view, position).findViewById(R.id.btn_appraisllist_xiangxi).performClick();
		AppraisalNewDetailActivity d = (AppraisalNewDetailActivity) AppRunner.follow();
		// The content scroll view becoming visible is taken as the sign that the appraisal has
		// finished loading.
		assertTrue(AppRunner.waitUntil(() -> d.findViewById(R.id.sv_appraisal_content).getVisibility() == View.VISIBLE));
		return d;
	}

	/**
	 * Returns the stored JSON object itself; tests such as the no-photos one edit it so that later
	 * backend replies include the change.
	 */
	private JsonObject review(int index) {
		return backend.store().list("appraisals").get(index).getAsJsonObject();
	}

	@Test
	public void theFilterShowsAllNotRepliedOrBothReviewed() {
		logIn();
		// Filter 0 shows 3 rows, filter 1 shows 2 and filter 2 shows 1; the same activity is
		// reused across all three.
		reviews(0, 3);
		ListView notReplied = reviews(1, 2);
		// Row 1 is the second row of the not-replied filter.
		assertEquals("灵隐禅意民宿", ((android.widget.TextView) row(notReplied, 1).findViewById(R.id.item_appraisllist_title)).getText());
		ListView both = reviews(2, 1);
		assertEquals(View.VISIBLE, row(both, 0).findViewById(R.id.img_appraisllist_yihui).getVisibility());
	}

	@Test
	public void aReplyOf3To249CharactersIsSentAndShowsAsReplied() {
		logIn();
		ListView view = reviews(0, 3);
		AppraisalNewDetailActivity d = detail(view, 0);
		assertTrue(AppRunner.texts(d.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("好评", "5分非常好",
				"4分比较好", "房间干净，湖景很美，房东很热情。", "D2026051200101")));
		EditText reply = (EditText) d.findViewById(R.id.et_appraisal_mypj);
		reply.setText("谢谢");
		d.findViewById(R.id.btn_appraisal_ok).performClick();
		assertEquals("请在多说一些吧", ShadowToast.getTextOfLatestToast());
		// Builds 250 copies of one character: char arrays start filled with '\0', and replace
		// turns each into the letter. The first attempt used 2 characters and this one uses 250,
		// and each is refused with its own toast.
		reply.setText(new String(new char[250]).replace('\0', '好'));
		d.findViewById(R.id.btn_appraisal_ok).performClick();
		assertEquals("您说的太多了，精简一些", ShadowToast.getTextOfLatestToast());
		reply.setText("谢谢您的好评，欢迎再来！");
		d.findViewById(R.id.btn_appraisal_ok).performClick();
		// Only the third reply passes the length checks, and the detail finishing marks the send
		// as done.
		assertTrue(AppRunner.waitUntil(d::isFinishing));
		assertEquals("谢谢您的好评，欢迎再来！", review(0).get("repingyu").getAsString());
		// Pausing and resuming the kept list activity is expected to redraw it. The wait then
		// looks for 5 adapter entries: 3 rows plus the header and footer.
		list.pause().resume();
		assertTrue(AppRunner.waitUntil(() -> view.getAdapter().getCount() == 5));
		assertEquals(View.VISIBLE, row(view, 0).findViewById(R.id.img_appraisllist_yihui).getVisibility());
	}

	@Test
	public void aReplyTakesAPhotoFromTheAlbum() throws Exception {
		logIn();
		PhotoLibrary.install();
		AppraisalNewDetailActivity d = detail(reviews(0, 3), 2);
		((GridView) d.findViewById(R.id.gv_appraisal_fd)).performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		AlbumActivity album = (AlbumActivity) AppRunner.follow();
		((GridView) album.findViewById(R.id.gv_album)).performItemClick(null, 0, 0);
		album.findViewById(R.id.btn_album_ok).performClick();
		((EditText) d.findViewById(R.id.et_appraisal_mypj)).setText("照片是最新拍的，欢迎再来看看。");
		d.findViewById(R.id.btn_appraisal_ok).performClick();
		assertTrue(AppRunner.waitUntil(d::isFinishing));
		// The stored reply now carries one uploaded photo URL. Exactly one upload reaching the
		// store shows that the album pick was sent once.
		assertEquals("[\"http://files.example/up/1.png\"]", review(2).get("reimages").toString());
		assertEquals(1, backend.store().uploads().size());
	}

	@Test
	public void aReplyWithoutPhotosShowsItsTextAndBackClosesOnlyTheDetail() {
		logIn();
		// The photo array is removed before the list loads, so the detail opens for an appraisal
		// without one.
		review(1).remove("reimages");
		AppraisalNewDetailActivity d = detail(reviews(0, 3), 1);
		assertTrue(AppRunner.texts(d.getWindow().getDecorView()).contains("感谢入住，我们会改进隔音。"));
		// A volume key is not handled, so onKeyDown returns false; back then finishes only the
		// detail, and the kept list stays open.
		assertFalse(d.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isFinishing());
		assertFalse(list.get().isFinishing());
	}

	@Test
	public void loadMoreBringsTheNextPage() {
		logIn();
		// Ten copies with ids 800 to 809 join the 3 stored appraisals, for 13 in total. The first
		// page shows 10 of them.
		for (int i = 0; i < 10; i++) {
			JsonObject copy = review(2).deepCopy();
			copy.addProperty("id", 800 + i);
			backend.store().list("appraisals").add(copy);
		}
		ListView view = reviews(0, 10);
		// With 10 rows the adapter holds the header at 0, rows at 1 to 10 and the footer at 11.
		view.getAdapter().getView(11, null, view).performClick(); // the footer
		// The second page adds the remaining 3, giving 13 rows plus the header and footer.
		assertTrue(AppRunner.waitUntil(() -> view.getAdapter().getCount() == 13 + 2));
	}

	@Test
	public void withoutASessionTheListSaysSoAndStopsLoading() {
		// No logIn() here, so the list request has no session. The test expects the session toast
		// and no loading text left on screen.
		AppraisalNewActivity a = AppRunner.launch(AppraisalNewActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(() -> "登录信息过期或者非法，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(AppRunner.texts(a.getWindow().getDecorView()).contains("正在加载..."));
	}

	@Test
	public void theOlderListReadsRepliesSpreadOverLinesAndSendsAReply() {
		logIn();
		// Per the test name, the older list has to read replies written over several lines.
		backend.prettyReplies(true);
		AppraisalShowActivity show = AppRunner.launch(AppraisalShowActivity.class, new Intent());
		TextView count = (TextView) show.findViewById(R.id.tv_appraisallist_count);
		assertTrue(AppRunner.waitUntil(() -> "3".equals(count.getText().toString())));
		((ListView) show.findViewById(R.id.ARSLIST_listview)).performItemClick(null, 1, 0);
		AppraisalActivity reply = (AppraisalActivity) AppRunner.follow();
		((EditText) reply.findViewById(R.id.et_appraisal_huiping)).setText("谢谢您的好评，欢迎再来！");
		reply.findViewById(R.id.btn_appraisal_ok).performClick();
		assertTrue(AppRunner.waitUntil(reply::isFinishing));
		assertEquals("谢谢您的好评，欢迎再来！", review(0).get("repingyu").getAsString());
	}

	@Test
	public void aForcedLogoutReachingAClosedTabIsDropped() {
		// With the executor replaced by held::add, every AsyncTask started from here on is queued
		// in held instead of running.
		List<Runnable> held = new ArrayList<>(); // the list requests wait until the first tab is closed
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		AppraisalShowActivity show = AppRunner.launch(AppraisalShowActivity.class, new Intent()); // no session: status 90
		Fragment all = show.getSupportFragmentManager().findFragmentById(R.id.appraisa_fl);
		((RadioButton) show.findViewById(R.id.rbtn_apptaisa_weiping)).setChecked(true);
		show.getSupportFragmentManager().executePendingTransactions();
		// Passing null restores normal execution; the queued requests are then run on the real
		// pool and get the no-session reply.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		// The login screen opens, and the first tab's fragment is no longer attached to an
		// activity.
		assertNull(all.getActivity());
	}
}
