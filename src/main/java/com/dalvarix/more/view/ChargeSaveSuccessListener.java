/*
 * Handles the parsed Revise after saving. For every status, progress is hidden and the server's
 * message shown. Status 90 opens login, lets activityManager exit this activity and finishes it;
 * any other status leaves the screen open.
 */
package com.dalvarix.more.view;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.CommonUtil;

/**
 * Result of saving the payment method: the server's message; 90 goes to login.
 */
class ChargeSaveSuccessListener implements Response.Listener<Revise> {

	ChargeSaveSuccessListener(PaymentMethodActivity activity) {
		super();
		this.activity = activity;
	}

	final PaymentMethodActivity activity;

	@Override
	public void onResponse(Revise response) {
		activity.hideProgress();
		CommonUtil.showToast(activity, response.message);
		if (response.status == 90) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.activityManager.exit(activity);
			activity.finish();
		}
	}

}
