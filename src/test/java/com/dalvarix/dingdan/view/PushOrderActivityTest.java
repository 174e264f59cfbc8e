package com.dalvarix.dingdan.view;

import android.content.Intent;

import com.dalvarix.AppRunner;
import com.dalvarix.dingdan.PushOrderActivity;
import com.dalvarix.newapp.NewMessageActivity;
import com.dalvarix.util.SharePreferenceUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushOrderActivityTest extends OrderTesting {

	private String route(String openStatus) {
		logIn().setOpenStatus(openStatus);
		PushOrderActivity activity = AppRunner.launch(PushOrderActivity.class, new Intent());
		assertTrue(activity.isFinishing());
		assertEquals("", new SharePreferenceUtil(activity, "config").getOpenStatus());
		return AppRunner.nextStarted().getComponent().getClassName();
	}

	@Test
	public void aNewOrderNoticeOpensThePendingOrdersAndAnyOtherTheMessages() {
		assertEquals(DaiquedingActivity.class.getName(), route("1"));
		assertEquals(NewMessageActivity.class.getName(), route("4"));
	}
}
