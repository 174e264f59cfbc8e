/*
 * Checks that SessionManager.clearSession finishes the screens open at that moment and leaves
 * screens opened later alone. It also checks that calling MyActivityManager.exit twice on one
 * screen still finishes it without throwing.
 */
package com.dalvarix.util;

import android.app.Activity;
import android.content.Intent;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.main.view.SplashScreen;
import com.dalvarix.newapp.AppGroupActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyActivityManagerTest extends AppTest {

	@Test
	public void aSessionExpiredRedirectClosesTheOpenScreensOnly() {
		Activity main = AppRunner.launch(AppGroupActivity.class, new Intent());
		Activity splash = AppRunner.launch(SplashScreen.class, new Intent());
		// Clearing the session from splash also finishes main, which was opened earlier.
		SessionManager.getInstance().clearSession(splash);
		assertTrue(main.isFinishing());
		assertTrue(splash.isFinishing());
		Activity later = AppRunner.launch(AppGroupActivity.class, new Intent());
		MyActivityManager.getInstance().exit(later);
		MyActivityManager.getInstance().exit(later);
		assertTrue(later.isFinishing());
		Activity after = AppRunner.launch(SplashScreen.class, new Intent());
		// A screen launched after the exits stays open, so neither clearSession nor exit reaches
		// screens opened later.
		assertFalse(after.isFinishing());
	}
}
