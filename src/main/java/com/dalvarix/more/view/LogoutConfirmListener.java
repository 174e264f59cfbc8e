package com.dalvarix.more.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.SharePreferenceUtil;

/**
 * Confirm button of the menu's logout dialog: clears the session and opens the login screen.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	LogoutConfirmListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The stored login is removed before the login screen starts.
		new SharePreferenceUtil(activity, "config").delLogin();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		// Called after startActivity, so the login screen is already requested when the other
		// screens close.
		SessionManager.getInstance().finishAll(activity);
	}

}
