package com.dalvarix.main;

import android.content.Intent;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.main.view.SplashScreen;
import com.dalvarix.newapp.AppGroupActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SplashScreenTest extends AppTest {

	@Test
	public void withoutSessionTheSplashOpensLoginOnce() {
		AppRunner.launch(SplashScreen.class, new Intent());
		assertEquals(LoginActivity.class, AppRunner.follow().getClass());
		assertEquals("0", backend.store().appLogs().get(0).get("type"));
		AppRunner.settle(4000);
		assertNull(AppRunner.nextStarted());
	}

	@Test
	public void withSessionTheSplashOpensTheMainScreen() {
		logIn();
		AppRunner.launch(SplashScreen.class, new Intent());
		assertEquals(AppGroupActivity.class, AppRunner.follow().getClass());
	}
}
