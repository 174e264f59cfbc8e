package com.dalvarix.more.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.pojo.Appraisal;
import com.google.gson.Gson;

/**
 * Result of sending a reply (message 1): success closes the screen, 90 goes to login, anything else
 * shows the server's message.
 */
class SubmitResultHandler extends Handler {

	SubmitResultHandler(AppraisalActivity activity) {
		super();
		this.activity = activity;
	}

	final AppraisalActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 is handled; other messages are ignored.
		if (msg.what == 1) {
			activity.dismissLoading();
			// msg.obj holds the reply's JSON text.
			Appraisal reply = new Gson().fromJson(msg.obj.toString(), Appraisal.class);
			Toast.makeText(activity, reply.message, Toast.LENGTH_SHORT).show();
			if (reply.status == 0) {
				activity.finish();
			} else if (reply.status == 90) {
				// On 90 login opens and the session is logged out; other non-zero statuses keep
				// the screen open after the toast.
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.userSession.logout(activity);
			}
		}
	}

}
