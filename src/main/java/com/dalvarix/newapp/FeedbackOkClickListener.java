/*
 * The feedback prompt's confirm button: it closes the dialog and opens the feedback screen.
 */
package com.dalvarix.newapp;

import android.content.Intent;
import android.view.View;

import com.dalvarix.more.view.FeedBackActivity;

/**
 * 去反馈
 */
class FeedbackOkClickListener implements View.OnClickListener {

	final NewAppActivity activity;

	FeedbackOkClickListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the new screen starts, so the dialog is not left open
		// over the home screen.
		activity.dialog.dismiss();
		activity.startActivity(new Intent(activity, FeedBackActivity.class));
	}
}
