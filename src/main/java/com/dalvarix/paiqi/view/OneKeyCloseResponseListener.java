/*
 * Handles a RoomGson reply to a one-key close by status. 0 hides the progress indicator and
 * toggles edit mode. 90 sends the user to log in again after a timeout. Any other status toasts a
 * generic failure.
 */
package com.dalvarix.paiqi.view;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.util.CommonUtil;

class OneKeyCloseResponseListener implements Listener<RoomGson>
{
	final NewRoomStatusActivity activity;

	OneKeyCloseResponseListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(RoomGson gson)
	{
		int status = gson.status;
		if (status == 0)
		{
			activity.hideProgress();
			activity.toggleEditMode();
		}
		else if (status == 90)
		{
			// Login is started before the activity manager exits and this activity finishes.
			CommonUtil.showToast(activity, "登陆超时");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		}
		else
		{
			CommonUtil.showToast(activity, "一键关闭出现问题");
		}
	}
}
