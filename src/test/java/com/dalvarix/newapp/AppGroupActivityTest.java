/*
 * Checks the main tab screen. Each tab click must set the static currentTabIndex, switch the child
 * activity hosted by the LocalActivityManager and mark the tab selected. The messages tab
 * broadcasts a refresh action, and an incoming "dd" broadcast moves to tab 1. Back on the home tab
 * first toasts and then finishes.
 */
package com.dalvarix.newapp;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.dingdan.view.OrderListActivity;
import com.dalvarix.more.view.NewMyActivity;
import com.dalvarix.mq.main.MQFriendsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppGroupActivityTest extends AppTest {

	@Test
	public void theTabsSwitchAndTheIndexFollowsThemAndDoubleBackExits() {
		logIn();
		// setup() runs create, start and resume, so tab 0 (the home screen) is already hosted.
		ActivityController<AppGroupActivity> controller = Robolectric.buildActivity(AppGroupActivity.class).setup();
		AppGroupActivity group = controller.get();
		assertEquals(0, AppGroupActivity.currentTabIndex);
		assertEquals(NewAppActivity.class, group.getLocalActivityManager().getCurrentActivity().getClass());
		// The two arrays run in parallel: clicking tabs[i] must give index i + 1 and screens[i],
		// because index 0 is home.
		int[] tabs = { R.id.tab_order, R.id.tab_message, R.id.tab_me };
		Class<?>[] screens = { OrderListActivity.class, MQFriendsListActivity.class, NewMyActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			group.findViewById(tabs[i]).performClick();
			assertEquals(i + 1, AppGroupActivity.currentTabIndex);
			assertEquals(screens[i], group.getLocalActivityManager().getCurrentActivity().getClass());
			assertTrue(group.findViewById(tabs[i]).isSelected());
		}
		boolean newmm = false;
		// The refresh action is searched for among every broadcast sent so far, because other
		// broadcasts may come before it.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			newmm |= "com.dalvarix.newapp.activitygroup.newmm".equals(sent.getAction());
		}
		assertTrue("the messages tab is told to refresh", newmm);

		// The "dd" action, after a 100 ms settle, must bring the index to 1, the orders tab.
		group.sendBroadcast(new Intent("com.dalvarix.appgroup.dd"));
		AppRunner.settle(100);
		assertEquals(1, AppGroupActivity.currentTabIndex);

		// back reaches the tab on show: the first only toasts, the second closes it (and so the main screen)
		group.findViewById(R.id.tab_home).performClick();
		// The hosted home activity is kept so that the second back press can be seen to finish it.
		Activity home = group.getLocalActivityManager().getCurrentActivity();
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		controller.pause().stop().destroy();
	}
}
