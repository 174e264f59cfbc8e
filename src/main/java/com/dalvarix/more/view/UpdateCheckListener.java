/*
 * Handles the reply to a version check. It hides the loading indicator first on every reply, then
 * either compares the server's version with the installed one or sends the user to login when the
 * session has expired.
 */
package com.dalvarix.more.view;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.pojo.UpDatepojo;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.Update;

class UpdateCheckListener implements Response.Listener<UpDatepojo> {

	/**
	 * Status codes in the reply: 0 is success and 90 means the login has expired.
	 */
	private static final int SUCCESS = 0;
	private static final int LOGIN_EXPIRED = 90;

	UpdateCheckListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onResponse(UpDatepojo upDatepojo) {
		activity.hideLoading();
		int status = upDatepojo.status;
		int ver = upDatepojo.ver;
		String url = upDatepojo.url;
		String description = upDatepojo.description;
		String message = upDatepojo.message;
		if (status == SUCCESS) {
			String version = Update.getVerCode(activity) + "";
			// The local version code is turned into text and parsed as a float, so ver is compared
			// as a float; for example, a local 12 and a ver of 12 give 12.0 == 12.0 and the
			// up-to-date toast, while any other ver starts the update with url and description.
			if (ver == Float.parseFloat(version)) {
				Toast.makeText(activity, "已是最新版本", Toast.LENGTH_LONG).show();
			} else {
				activity.startUpdate(url, description);
			}
		} else if (status == LOGIN_EXPIRED) {
			CommonUtil.showToast(activity, message);
			Intent intentLogin = new Intent(activity, LoginActivity.class);
			activity.startActivity(intentLogin);
			activity.activityManager.exit(activity);
			activity.finish();

		} else {
			CommonUtil.showToast(activity, message);
		}
	}

}
