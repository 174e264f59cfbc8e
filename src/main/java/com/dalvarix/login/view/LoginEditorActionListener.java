/*
 * Starts a login when the password field's editor action is R.id.login or IME_NULL, returning true
 * to consume it. Any other action returns false so default handling proceeds.
 */
package com.dalvarix.login.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalvarix.R;

class LoginEditorActionListener implements OnEditorActionListener {
	
	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity a) {
		this.activity = a;
	}

	@Override
	public boolean onEditorAction(TextView v, int id, KeyEvent ev) {
		if (id == R.id.login || id == EditorInfo.IME_NULL) {
			activity.attemptLogin();
			return true;
		}
		return false;
	}
}
