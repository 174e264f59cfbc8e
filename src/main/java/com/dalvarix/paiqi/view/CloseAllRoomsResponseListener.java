/*
 * Handles a Revise reply by status code. 0 toasts success and calls the activity's toggleEditMode.
 * 90 means the login timed out, so it opens the login screen, has the activity manager exit and
 * finishes the activity. Any other code shows the server's message.
 */
package com.dalvarix.paiqi.view;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.CommonUtil;

class CloseAllRoomsResponseListener implements Listener<Revise>
{
	final NewRoomStatusActivity activity;

	CloseAllRoomsResponseListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(Revise revise)
	{
		int status = revise.status;
		String message = revise.message;
		if (status == 0)
		{
			CommonUtil.showToast(activity, "成功：今日所有房间已关闭！");
			activity.toggleEditMode();
		}
		else if (status == 90)
		{
			CommonUtil.showToast(activity, "登陆超时");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		}
		else
		{
			// Any status other than 0 or 90 falls back to the text the server supplied.
			CommonUtil.showToast(activity, message);
		}
	}
}
