/*
 * Confirm-button listener for the logout dialog; a press calls NewMyActivity.unbindPushToken and
 * does nothing else.
 */
package com.dalvarix.more.view;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

	DialogConfirmListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 退出登录
		activity.unbindPushToken();

	}

}
