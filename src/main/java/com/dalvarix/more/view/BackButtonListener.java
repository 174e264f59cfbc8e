/*
 * Calls onBackPressed on the NewGainDetailsActivity it was built with, so the on-screen back
 * button acts like the system back key.
 */
package com.dalvarix.more.view;

import android.view.View;

/**
 * Back button of the income detail.
 */
class BackButtonListener implements View.OnClickListener {

	BackButtonListener(NewGainDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewGainDetailsActivity activity;

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
