/*
 * Handler bound to a SharePreferenceUtil that receives its messages but ignores them: every what
 * value, including 0, falls through to a bare break.
 */
package com.dalvarix.util;

import android.os.Handler;
import android.os.Message;

class SharePreferenceHandler extends Handler {

	final SharePreferenceUtil owner;

	SharePreferenceHandler(SharePreferenceUtil owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		default:
			break;
		}
	}
}
