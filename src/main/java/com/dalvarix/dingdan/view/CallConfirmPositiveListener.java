/*
 * Confirming sends a message to the activity's handler instead of calling directly, so the call
 * runs when that handler's looper processes it.
 */
package com.dalvarix.dingdan.view;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Confirmed: the handler (what 1, arg1 1) calls the guest.
 */
class CallConfirmPositiveListener implements DialogInterface.OnClickListener {
	final DingDetailActivity activity;

	CallConfirmPositiveListener(DingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// obtainMessage returns a message already targeted at the handler, so sendToTarget needs
		// no handler argument.
		Message message = activity.handler.obtainMessage(1);
		message.arg1 = 1;
		message.sendToTarget();
	}
}
