/*
 * Checks the password reset screen. The first test requests a code for the seeded phone number,
 * reads that code from the backend store, enters a new password twice and submits. It then expects
 * the screen to finish and the stored password to change. The second test enters mismatched
 * passwords and expects a local refusal with the seeded password unchanged.
 */
package com.dalvarix.login;

import android.content.Intent;
import android.widget.EditText;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.login.view.ResetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResetActivityTest extends AppTest {

	private void type(ResetActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aCodeThenANewPasswordChangesThePassword() {
		backend.prettyReplies(true);
		final ResetActivity activity = AppRunner.launch(ResetActivity.class, new Intent());
		type(activity, R.id.et_chongzhi_telnum, "13800000000");
		// Requesting a code makes the store record it against the phone number, which is polled
		// for because the request completes later.
		activity.findViewById(R.id.tv_chongzhi_yanzheng).performClick();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.store().lastCode("13800000000") != null;
			}
		}));
		type(activity, R.id.et_chongzhi_yanzheng, backend.store().lastCode("13800000000"));
		// The new password contains + and &, which must survive form encoding to match the stored
		// value afterwards.
		type(activity, R.id.et_chongzhi_newpass1, "new+pass&88");
		type(activity, R.id.et_chongzhi_newpass2, "new+pass&88");
		activity.findViewById(R.id.btn_chongzhi_xiugai).performClick();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The screen finishing is taken as the sign that the reset was accepted.
				return activity.isFinishing();
			}
		}));
		assertEquals("new+pass&88", backend.store().landlord().get("password").getAsString());
	}

	@Test
	public void mismatchedPasswordsAreRefused() {
		ResetActivity activity = AppRunner.launch(ResetActivity.class, new Intent());
		type(activity, R.id.et_chongzhi_telnum, "13800000000");
		type(activity, R.id.et_chongzhi_yanzheng, "123456");
		type(activity, R.id.et_chongzhi_newpass1, "newpass88");
		type(activity, R.id.et_chongzhi_newpass2, "newpass89");
		activity.findViewById(R.id.btn_chongzhi_xiugai).performClick();
		// The toast is read without polling, so the mismatch is caught on the click itself. The
		// stored password then still matches the seed.
		assertEquals("两次输入新密码不相同", ShadowToast.getTextOfLatestToast());
		assertEquals("landlord123", backend.store().landlord().get("password").getAsString());
	}
}
