/*
 * The "don't remind me" button: it sets the open counter to 0 and closes the feedback prompt.
 */
package com.dalvarix.newapp;

import android.view.View;

/**
 * 不再提醒：开启次数置0
 */
class FeedbackCancelClickListener implements View.OnClickListener {

	final NewAppActivity activity;

	FeedbackCancelClickListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The counter is reset before the dialog is dismissed.
		activity.preferenceUtil.setOpenNum(0);
		activity.dialog.dismiss();
	}
}
