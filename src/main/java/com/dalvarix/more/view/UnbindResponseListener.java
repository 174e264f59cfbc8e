package com.dalvarix.more.view;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.util.CommonUtil;

/**
 * Logout, once the push token is unbound: the session is cleared and the login screen opens.
 */
class UnbindResponseListener implements Response.Listener<OnLineBean> {

	UnbindResponseListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onResponse(OnLineBean response) {
		// Stored login is cleared only once unbinding succeeds; on failure the user stays logged
		// in and sees the error.
		if (response.success) {
			activity.preferences.delLogin();
			// Login opens before this screen finishes.
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			CommonUtil.showToast(activity, response.error_msg);
		}
	}

}
