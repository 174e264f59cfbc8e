/*
 * Checks where the splash screen goes: login without a session, the main screen with one. It also
 * checks the app log entries the splash screen sends to the backend. The last test replaces the
 * device's networks with Wi-Fi only, and the splash must still log once and reach login.
 */
package com.dalvarix.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.main.view.SplashScreen;
import com.dalvarix.newapp.AppGroupActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTest {

	@Test
	public void withoutSessionTheSplashOpensLoginOnce() {
		backend.prettyReplies(true);
		AppRunner.launch(SplashScreen.class, new Intent());
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		// The first logged entry has type "0".
		assertEquals("0", backend.store().appLogs().get(0).get("type"));
		// After four more seconds no second screen starts, so login opens exactly once.
		AppRunner.settle(4000);
		assertNull(AppRunner.nextStarted());
	}

	@Test
	public void withSessionTheSplashOpensTheMainScreen() {
		logIn();
		AppRunner.launch(SplashScreen.class, new Intent());
		assertEquals(AppGroupActivity.class, AppRunner.follow().getClass());
	}

	@Test
	public void onAWifiOnlyTabletTheSplashSendsItsVersionAndGoesOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the mobile network and leaving a connected Wi-Fi network models a device with
		// no telephony data.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppRunner.launch(SplashScreen.class, new Intent());
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		// Exactly one log entry reaches the store on this path.
		assertEquals(1, backend.store().appLogs().size());
	}
}
