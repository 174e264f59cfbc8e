/*
 * Hosts the four main tabs as embedded activities under one tab bar. Clicks on the tab buttons and
 * a broadcast from elsewhere all go through switchTab. switchTab records the tab index in a static
 * field, marks the matching button selected, and puts the chosen activity's window into the
 * content frame. Key events go to whichever embedded activity is current.
 */
package com.dalvarix.newapp;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvarix.R;
import com.dalvarix.dingdan.view.OrderListActivity;
import com.dalvarix.more.view.NewMyActivity;
import com.dalvarix.mq.main.MQFriendsListActivity;
import com.dalvarix.util.MyActivityManager;

/**
 * The main screen: a tab bar over the four tabs (home, orders, messages, me), each hosted as an
 * embedded activity.
 */
public class AppGroupActivity extends ActivityGroup implements View.OnClickListener {

	/** The tab on show; the chat service reads it. */
	public static int currentTabIndex = 0;

	/**
	 * The two arrays run in parallel: the button at index i opens the activity at index i, and the
	 * index is also the value stored in currentTabIndex.
	 */
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_order, R.id.tab_message, R.id.tab_me };
	private static final Class<?>[] TAB_ACTIVITIES = { NewAppActivity.class, OrderListActivity.class, MQFriendsListActivity.class,
			NewMyActivity.class };

	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		MyActivityManager.getInstance().addActivity(this);
		content = (FrameLayout) findViewById(R.id.fl_group_content);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Opens the first tab at start; the receiver below can later move to the orders tab.
		switchTab(0);
		// "My" screen's orders entry switches to the orders tab.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switchTab(1);
			}
		}, new IntentFilter("com.dalvarix.appgroup.dd"));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				switchTab(i);
			}
		}
	}

	public void switchTab(int index) {
		// Set first so code that reads the static during the broadcast and tab start sees the new
		// tab.
		currentTabIndex = index;
		// Index 2 is the messages tab. Each switch to it sends a broadcast for its listeners.
		if (index == 2) {
			sendBroadcast(new Intent("com.dalvarix.newapp.activitygroup.newmm"));
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// Only one tab window is kept in the frame at a time. The old tab's activity stays with
		// the local activity manager.
		content.removeAllViews();
		if (TAB_ACTIVITIES[index] != null) {
			Intent intent = new Intent(this, TAB_ACTIVITIES[index]).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The id "tab" plus the index is fixed for each tab, so returning to a tab reuses the
			// same embedded activity record rather than adding a new one.
			View tab = getLocalActivityManager().startActivity("tab" + index, intent).getDecorView();
			content.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** Keys go to the tab on show, whose double back exits. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// getCurrentActivity is the tab started last by switchTab, which runs in onCreate, so a
		// current tab exists once the screen is created.
		return getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(event);
	}
}
