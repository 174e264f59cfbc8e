/*
 * The home screen's call button: it closes the dialog and calls the fixed service number.
 */
package com.dalvarix.newapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打客服电话
 */
class TelOkClickListener implements View.OnClickListener {

	final NewAppActivity activity;

	TelOkClickListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		// ACTION_CALL places the call directly rather than opening the dialer with the number
		// filled in.
		activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000")));
	}
}
