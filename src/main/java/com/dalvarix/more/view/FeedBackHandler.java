package com.dalvarix.more.view;

import android.os.Handler;
import android.os.Message;

import com.dalvarix.more.pojo.Appraisal;
import com.dalvarix.util.CommonUtil;
import com.google.gson.Gson;

/**
 * Result of the feedback post (message 1, {status, message}): the server's message is shown; on
 * success the form is cleared.
 */
class FeedBackHandler extends Handler {

	FeedBackHandler(FeedBackActivity activity) {
		super();
		this.activity = activity;
	}

	final FeedBackActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// Other message kinds are ignored.
		if (msg.what == 1) {
			Appraisal reply = new Gson().fromJson(msg.obj.toString(), Appraisal.class);
			// The form is cleared only on status 0. The message shows for every status, and no
			// status leads to login here.
			if (reply.status == 0) {
				activity.clearInputs();
			}
			CommonUtil.showToast(activity, reply.message);
		}
	}

}
