/*
 * Checks login against the test backend. login() fills the mobile and password fields and taps
 * sign in without waiting for a result. A correct password must store the session, open the main
 * screen, finish the login screen and bind the device token. A wrong password shows the server's
 * message, and short or empty passwords fail locally with a field error.
 */
package com.dalvarix.login;

import android.content.Intent;
import android.widget.EditText;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.AppGroupActivity;
import com.dalvarix.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

	private LoginActivity login(String mobile, String password) {
		LoginActivity activity = AppRunner.launch(LoginActivity.class, new Intent());
		((EditText) activity.findViewById(R.id.email)).setText(mobile);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.sign_in_button).performClick();
		return activity;
	}

	@Test
	public void theRightPasswordStoresTheSessionAndOpensTheMainScreen() {
		LoginActivity activity = login("13800000000", "landlord123");
		assertEquals(AppGroupActivity.class, AppRunner.follow().getClass());
		SharePreferenceUtil prefs = new SharePreferenceUtil(activity, "config");
		assertEquals("10001", prefs.getUid());
		assertEquals("王房东", prefs.getUserName());
		// The stored session token must equal the landlord's uzend in the backend store.
		assertEquals(prefs.getUzend(), backend.store().landlord().get("uzend").getAsString());
		assertTrue(activity.isFinishing());
		// Token binding is polled because it completes some time after the main screen opens. The
		// store maps each token to a user id.
		assertTrue("the device token is bound", AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.store().deviceTokens().containsValue("10001");
			}
		}));
	}

	@Test
	public void aPasswordWithPlusAndAmpersandSignsInAndRepliesOverSeveralLinesAreRead() {
		// The + and & signs have special meaning in form-encoded bodies, so logging in with them
		// shows the password reaches the server unchanged.
		backend.store().landlord().addProperty("password", "land+lord&123");
		backend.prettyReplies(true);
		login("13800000000", "land+lord&123");
		assertTrue(AppRunner.waitUntil(() -> backend.store().deviceTokens().containsValue("10001")));
		assertEquals(AppGroupActivity.class, AppRunner.follow().getClass());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		login("13800000000", "wrong-password");
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// No screen is started after the failure, so the user stays on login.
		assertNull(AppRunner.nextStarted());
	}

	@Test
	public void anEmptyOrShortPasswordIsAFieldError() {
		LoginActivity activity = login("13800000000", "");
		EditText password = (EditText) activity.findViewById(R.id.password);
		// An empty password gives the required-field error. The three-character password then
		// gives the invalid-password error.
		assertEquals(activity.getString(R.string.error_field_required), password.getError().toString());
		password.setText("abc");
		activity.findViewById(R.id.sign_in_button).performClick();
		assertEquals(activity.getString(R.string.error_invalid_password), password.getError().toString());
		// Waiting half a second before checking rules out a late navigation after the local
		// errors.
		AppRunner.settle(500);
		assertNull(AppRunner.nextStarted());
	}
}
