/*
 * Dialog button listener whose onClick does nothing, so a press has only the effect the dialog
 * itself applies.
 */
package com.dalvarix.more.view;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	DialogCancelListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
