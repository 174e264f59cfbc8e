/*
 * Click listener that closes the activity's telDialog; telDialog must already be set when the
 * click arrives.
 */
package com.dalvarix.more.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	DismissClickListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onClick(View v) {

		activity.telDialog.dismiss();
	}

}
