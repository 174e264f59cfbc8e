/*
 * Starts SimpleLoginActivity's login when the password field's editor action is R.id.login or
 * IME_NULL, consuming it. Other actions return false so default handling proceeds.
 */
package com.dalvarix.login.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalvarix.R;

class SimpleEditorActionListener implements OnEditorActionListener {
	
	final SimpleLoginActivity activity;
	
	SimpleEditorActionListener(SimpleLoginActivity a) {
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
