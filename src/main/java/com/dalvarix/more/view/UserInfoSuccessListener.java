/*
 * Handles the reply to a profile save. The server's message is always toasted. Status 0 broadcasts
 * an update so the "my" screen reloads, then closes the editor.
 */
package com.dalvarix.more.view;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.pojo.Appraisal;
import com.dalvarix.util.CommonUtil;

/**
 * Profile saved: the "my" screen is told to reload it and the editor closes; 90 goes to login.
 */
class UserInfoSuccessListener implements Response.Listener<Appraisal> {

	UserInfoSuccessListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onResponse(Appraisal response) {
		// The toast is shown before the status check, so failures and successes both show the
		// server's text.
		CommonUtil.showToast(activity, response.message);
		if (response.status == 0) {
			// Receivers registered for this action refresh the profile they show. It is sent
			// before finish so it goes out even as the editor closes.
			activity.sendBroadcast(new Intent("com.dalvarix.my.update"));
			activity.finish();
		} else if (response.status == 90) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.activityManager.exit(activity);
			activity.finish();
		}
	}

}
