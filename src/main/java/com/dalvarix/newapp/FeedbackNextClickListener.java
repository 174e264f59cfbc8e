/*
 * The "later" button: it only closes the feedback prompt and leaves the open counter unchanged.
 */
package com.dalvarix.newapp;

import android.view.View;

/**
 * 以后再说：下次满足条件时再提示
 */
class FeedbackNextClickListener implements View.OnClickListener {

	final NewAppActivity activity;

	FeedbackNextClickListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
