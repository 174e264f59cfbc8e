/*
 * Closes the service-call dialog and dials the fixed service number.
 */
package com.dalvarix.more.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the service-call dialog and places the call.
 */
class TelDialogOkListener implements View.OnClickListener {

	TelDialogOkListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onClick(View v) {
		activity.telDialog.dismiss();
		// ACTION_CALL places the call directly rather than opening the dialer with the number
		// filled in.
		activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:4005550100")));
	}

}
