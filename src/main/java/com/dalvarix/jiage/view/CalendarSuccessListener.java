/*
 * Handles the parsed calendar response for JiageActivity by status. A status of 0 stores the list
 * and shows the calendar; 90 toasts the message, opens LoginActivity and finishes the page; any
 * other status hides the progress dialog and toasts the server's message.
 */
package com.dalvarix.jiage.view;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.jiage.pojo.CalendarGson;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.CommonUtil;

class CalendarSuccessListener implements Response.Listener<CalendarGson> {
	final JiageActivity activity;

	CalendarSuccessListener(JiageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(CalendarGson gson) {
		if (gson.status == 0) {
			activity.calendarList = gson.list;
			activity.showCalendar();
		} else if(gson.status == 90) {
			CommonUtil.showToast(activity, gson.message);
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			activity.dismissProgress();
			CommonUtil.showToast(activity, gson.message);
		}
	}
}
