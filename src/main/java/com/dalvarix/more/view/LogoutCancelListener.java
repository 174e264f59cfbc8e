package com.dalvarix.more.view;

import android.content.DialogInterface;

/**
 * Cancel button of the menu's logout dialog; the dialog closes by itself.
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	LogoutCancelListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
