/*
 * Tests the home screen as it is hosted in the main tab screen, or launched alone when the group
 * is not needed. home() logs in, sets up the group and returns its tab 0, keeping the controller
 * in the field group so that close() can finish and destroy it afterwards. Checks cover the
 * banners, the pending-order and notice counts, banner taps, the grid cells, the startup feedback
 * and update dialogs, and the call dialog. showing waits for a counter view to be visible with an
 * exact text.
 */
package com.dalvarix.newapp;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.appraisal.view.AppraisalNewActivity;
import com.dalvarix.dingdan.view.DaiquedingActivity;
import com.dalvarix.jiage.view.NewRoomMoneyActivity;
import com.dalvarix.listingsanalysis.view.ListingsAnalysisActivity;
import com.dalvarix.more.view.FeedBackActivity;
import com.dalvarix.more.view.MoreActivity;
import com.dalvarix.more.view.PaymentMethodActivity;
import com.dalvarix.paiqi.view.NewRoomStatusActivity;
import com.dalvarix.qiuzu.view.HireActivity;
import com.dalvarix.room.view.NewTopListActivity;
import com.dalvarix.specialtonight.view.SpecialTonightActivity;
import com.dalvarix.util.RemindActivity;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.mq.MQNewMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NewAppActivityTest extends AppTest {

	/**
	 * Set only by home(); close() relies on it, so close() must follow a home() call.
	 */
	private ActivityController<AppGroupActivity> group;

	/** The main screen after logging in; its tab 0 is the home screen. */
	private NewAppActivity home() {
		logIn();
		group = Robolectric.buildActivity(AppGroupActivity.class).setup();
		return (NewAppActivity) group.get().getLocalActivityManager().getCurrentActivity();
	}

	/** Closes the main screen, which ends the banner auto-advance. */
	private void close() {
		group.get().finish();
		group.pause().stop().destroy();
	}

	private static boolean showing(final View view, final String text) {
		return AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString());
			}
		});
	}

	@Test
	public void homeShowsTheBannersPendingCountAndNoticeCount() {
		final NewAppActivity home = home();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(R.id.rl_newapp_bulletin).getVisibility() == View.VISIBLE;
			}
		}));
		// Once the bulletin area shows, the logo is hidden and the indicator group has three
		// children, one per seeded banner.
		assertEquals(View.GONE, home.findViewById(R.id.img_newapp_logo).getVisibility());
		assertEquals(3, ((android.view.ViewGroup) home.findViewById(R.id.newapp_viewGroup)).getChildCount());
		assertTrue(showing(home.orderNumView, "2"));
		assertTrue(showing(home.messageNumView, "3"));
		close();
	}

	@Test
	public void thePendingCountOpensThePendingOrdersAndTheNoticeCountTheNotices() {
		NewAppActivity home = home();
		assertTrue(showing(home.orderNumView, "2"));
		home.orderNumView.performClick();
		assertEquals(DaiquedingActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		// Tapping the pending count opens the pending orders and clears both the shown count and
		// the static MQNewMessage.dingdansize to 0.
		assertEquals("0", home.orderNumView.getText().toString());
		assertEquals(0, MQNewMessage.dingdansize);
		home.messageNumView.performClick();
		assertEquals(NewMessageActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		close();
	}

	@Test
	public void aBannerTapOpensItsOwnLinkAndOneWithoutLinkOnlyToasts() {
		logIn();
		final NewAppActivity home = AppRunner.launch(NewAppActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two or more pages are needed before page(home, 0) and page(home, 1) can be
				// found.
				return home.viewPager.getChildCount() >= 2;
			}
		}));
		page(home, 0).performClick();
		Intent open = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The first banner carries a url, which is opened as an ACTION_VIEW intent; the second has
		// none and only toasts, starting nothing.
		assertEquals(backend.store().list("banners").get(0).getAsJsonObject().get("url").getAsString(),
				open.getDataString());
		page(home, 1).performClick();
		assertEquals("当前公告没有详细展示", ShadowToast.getTextOfLatestToast());
		assertNull(AppRunner.nextStarted());

		// the auto-advance wraps from the last of the three banners back to the first
		home.finish();
		// Finishing first and then setting index 2 checks the wrap of advancePage by itself: 2 of
		// three banners advances to 0.
		home.pageIndex.set(2);
		home.advancePage();
		assertEquals(0, home.pageIndex.get());
	}

	/** The banner page showing the i-th downloaded image. */
	private static View page(NewAppActivity home, int i) {
		// Pages are matched by bitmap identity against home.bitmaps, because child order in the
		// pager need not follow banner order; no match raises an AssertionError.
		for (int c = 0; c < home.viewPager.getChildCount(); c++) {
			View v = home.viewPager.getChildAt(c);
			if (((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable())
					.getBitmap() == home.bitmaps.get(i)) {
				return v;
			}
		}
		throw new AssertionError("no page " + i);
	}

	@Test
	public void eachGridCellOpensItsScreen() {
		NewAppActivity home = home();
		// The array lists twelve cells in grid order; cell 10 is null because that cell shares the
		// app and starts no activity.
		Class<?>[] screens = { SpecialTonightActivity.class, NewRoomStatusActivity.class, NewRoomMoneyActivity.class,
				NewTopListActivity.class, AppraisalNewActivity.class, ListingsAnalysisActivity.class,
				RemindActivity.class, HireActivity.class, PaymentMethodActivity.class, FeedBackActivity.class, null,
				MoreActivity.class };
		GridView grid = (GridView) home.findViewById(R.id.newapp_gridview);
		for (int i = 0; i < screens.length; i++) {
			// The view is passed as null, and position and id are both i.
			grid.performItemClick(null, i, i);
			Intent started = AppRunner.nextStarted();
			assertEquals("cell " + i, screens[i] == null ? null : screens[i].getName(),
					started == null ? null : started.getComponent().getClassName());
		}
		// cell 10 shares the app (the share stand-in toasts the text)
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("旅行住宿首选"));
		close();
	}

	@Test
	public void atStartTheFeedbackPromptCanBeTurnedOffAndANewerVersionIsOffered() {
		// Version 99 is offered as newer, and its description must appear in the update dialog.
		backend.store().obj("version").addProperty("ver", 99);
		backend.store().obj("version").addProperty("description", "2.0 新增房态日历");
		SharePreferenceUtil prefs = logIn();
		// An open count of 2 set before launch makes the feedback prompt show; cancelling it
		// resets the count to 0.
		prefs.setOpenNum(2);
		NewAppActivity home = AppRunner.launch(NewAppActivity.class, new Intent());
		home.dialog.findViewById(R.id.btn_feedback_cancel).performClick();
		assertEquals(0, prefs.getOpenNum());
		assertFalse(home.dialog.isShowing());
		// The update dialog appears only after the feedback prompt is closed, so it is waited for
		// separately.
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppRunner.dialog() != null;
			}
		}));
		assertTrue(AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("2.0 新增房态日历"));

		// the service-call dialog (nothing in the code opens it) calls the number it shows
		home.showTelDialog();
		AppRunner.dialog().findViewById(R.id.tel_dialog_ok).performClick();
		// The OK button starts an intent carrying a tel: URI for the number the dialog shows.
		assertEquals("tel:4000000000", AppRunner.nextStarted().getDataString());
		home.finish();
	}
}
