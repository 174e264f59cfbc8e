package com.dalvarix.more.view;

import android.content.DialogInterface;

/**
 * Cancel button of a place dialog of the profile editor; the dialog closes by itself.
 */
class ProvinceCancelListener implements DialogInterface.OnClickListener {

	ProvinceCancelListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
