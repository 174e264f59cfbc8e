package com.dalvarix.more.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the service-call dialog of the about screen and places the call.
 */
class ConfirmCallListener implements View.OnClickListener {

	ConfirmCallListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	final AboutActivity activity;

	@Override
	public void onClick(View v) {
		// Dismissed first so the dialog does not stay behind the call screen.
		activity.callDialog.dismiss();
		// ACTION_CALL dials without the dialer's confirmation and needs the CALL_PHONE permission.
		activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000")));
	}

}
