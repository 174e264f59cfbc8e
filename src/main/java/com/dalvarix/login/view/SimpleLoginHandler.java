/*
 * Handles login results on SimpleLoginActivity's looper. Only what 1 is used; obj is the User, or
 * null on a network failure.
 */
package com.dalvarix.login.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvarix.login.bean.User;

class SimpleLoginHandler extends Handler {
	
	final SimpleLoginActivity activity;
	
	SimpleLoginHandler(SimpleLoginActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			User result = (User) msg.obj;
			// Runs before any check, so the dialog closes on every outcome.
			activity.dismissProgress();
			if(result == null) {
				Toast.makeText(activity, "网络访问异常", Toast.LENGTH_SHORT).show();
				// Clearing the task lets the user retry; on success the activity finishes.
				activity.loginTask = null;
				return;
			} else if (result.status != 0) {
				Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
				activity.loginTask = null;
				return;
			}
			activity.onLoginSuccess(result);
			break;
		default:
			break;
		}
	}
}
