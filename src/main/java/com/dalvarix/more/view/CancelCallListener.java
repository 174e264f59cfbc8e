package com.dalvarix.more.view;

import android.view.View;

/**
 * Closes the service-call dialog of the about screen.
 */
class CancelCallListener implements View.OnClickListener {

	CancelCallListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	final AboutActivity activity;

	@Override
	public void onClick(View v) {
		// Only dismisses the dialog; no call is placed.
		activity.callDialog.dismiss();
	}

}
