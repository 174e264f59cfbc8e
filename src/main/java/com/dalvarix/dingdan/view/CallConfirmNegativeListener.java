/*
 * Cancel button of the guest call-confirm dialog; it only dismisses the dialog and places no call.
 */
package com.dalvarix.dingdan.view;

import android.content.DialogInterface;

class CallConfirmNegativeListener implements DialogInterface.OnClickListener {
	final DingDetailActivity activity;

	CallConfirmNegativeListener(DingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
