/*
 * Closes the home screen's dialog without doing anything else.
 */
package com.dalvarix.newapp;

import android.view.View;

class TelCancelClickListener implements View.OnClickListener {

	final NewAppActivity activity;

	TelCancelClickListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
