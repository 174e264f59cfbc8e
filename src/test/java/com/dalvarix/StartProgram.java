package com.dalvarix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.main.view.SplashScreen;
import com.dalvarix.stub.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the backend stand-in comes up, the launcher screen (or the screen named by
 * -Dstart) is launched as a device would, and each screen the app opens is followed; its texts are
 * printed and its screenshot saved under target/screens/. -Dlogin=mobile:password signs in on the
 * login screen when the app shows it (before the -Dstart screen, when one is given).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		// Unlike in AppTest, no reset is called; the screens see the data the backend starts with.
		StubBackend.start();
		String start = System.getProperty("start", "com.dalvarix.main.view.SplashScreen");
		String login = System.getProperty("login", "");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(start);
		// a screen other than the launcher, with a login: sign in first, then start that screen
		boolean signInFirst = login.contains(":") && first != SplashScreen.class;
		Activity screen = signInFirst ? AppRunner.launch(LoginActivity.class, new Intent()) : AppRunner.launch(first, new Intent());
		// At most 8 screens are followed; the walk stops early when none opens.
		for (int n = 1; screen != null && n <= 8; n++) {
			// 1.5 s of app time lets the screen's requests return before it is shown.
			AppRunner.settle(1500);
			show(n, screen);
			// Every login screen shown is signed in, not just the first. The value splits at its
			// first colon, so the password may contain colons.
			if (screen instanceof LoginActivity && login.contains(":")) {
				((EditText) screen.findViewById(R.id.email)).setText(login.substring(0, login.indexOf(':')));
				((EditText) screen.findViewById(R.id.password)).setText(login.substring(login.indexOf(':') + 1));
				System.out.println("   (signing in as " + login.substring(0, login.indexOf(':')) + ")");
				screen.findViewById(R.id.sign_in_button).performClick();
			}
			screen = AppRunner.follow();
			// When the chain ends after signing in, the -Dstart screen is launched, only once.
			if (screen == null && signInFirst) {
				signInFirst = false;
				screen = AppRunner.launch(first, new Intent());
			}
		}
	}

	private static void show(int n, Activity screen) throws Exception {
		// Numbered from 1 in the order followed; a file of the same name from an earlier run is
		// overwritten.
		File file = new File("target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
		AppRunner.screenshot(screen.getWindow().getDecorView(), file);
		System.out.println("== Screen " + n + ": " + screen.getClass().getName() + (screen.isFinishing() ? " (closing)" : ""));
		System.out.println("   texts: " + AppRunner.texts(screen.getWindow().getDecorView()));
		Dialog dialog = AppRunner.dialog();
		if (dialog != null) {
			System.out.println("   dialog: " + AppRunner.texts(dialog.getWindow().getDecorView()));
		}
		System.out.println("   screenshot: " + file.getPath());
	}
}
