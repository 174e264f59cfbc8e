/*
 * Reads status and message from the reply to saving the avatar and branches on status. Status 0
 * refreshes the page, status 90 sends the user to the login screen, and any other status only
 * shows the message.
 */
package com.dalvarix.more.view;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.pojo.Appraisal;
import com.dalvarix.util.CommonUtil;

/**
 * Reply to saving the new avatar's address: on success the counts and the avatar reload.
 */
class HeadUpdateListener implements Response.Listener<Appraisal> {

	HeadUpdateListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onResponse(Appraisal reply) {
		int status = reply.status;
		String message = reply.message;
		if (status == 0) {
			CommonUtil.showToast(activity, message);
			// Statistics reload before the avatar is fetched again, and the progress dialog is
			// cancelled only on this branch.
			activity.loadStatistics();
			activity.loadHeadFromNetwork();
			activity.progressDialog.cancel();
		} else if (status == 90) { // 跳转登录页面
			CommonUtil.showToast(activity, message);
			Intent intentLogin = new Intent(activity, LoginActivity.class);
			activity.startActivity(intentLogin);
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			// On any other status the progress dialog stays showing and only the server message
			// appears.
			CommonUtil.showToast(activity, message);
		}
	}

}
