package com.dalvarix.dingdan.view;

import android.view.View;

/**
 * The phone button asks before calling the guest.
 */
class CallClickListener implements View.OnClickListener {
	final DingDetailActivity activity;

	CallClickListener(DingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only asks; the call is made by the dialog's positive listener.
		activity.showCallConfirmDialog();
	}
}
