/*
 * Button click handler that passes taps on to the owning withdrawal-record activity's back-press
 * handling.
 */
package com.dalvarix.dingjin.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final NewMoneyJiluActivity activity;

	BackClickListener(NewMoneyJiluActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
