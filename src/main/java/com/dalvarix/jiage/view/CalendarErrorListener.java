/*
 * Volley error callback for the calendar request: it closes JiageActivity's progress dialog and
 * shows a toast asking the user to check the network.
 */
package com.dalvarix.jiage.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class CalendarErrorListener implements Response.ErrorListener {
	final JiageActivity activity;

	CalendarErrorListener(JiageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 加载日历错误
		activity.dismissProgress();
		CommonUtil.showToast(activity, "服务器走丢了，请检查网络！");
	}
}
