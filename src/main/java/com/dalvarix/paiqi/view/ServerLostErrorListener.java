/*
 * Volley error callback for PaiqiAlterActivity: on any failed request it shows a fixed
 * try-again-later toast and then hides the activity's progress dialog.
 */
package com.dalvarix.paiqi.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class ServerLostErrorListener implements Response.ErrorListener {
	final PaiqiAlterActivity activity;

	ServerLostErrorListener(PaiqiAlterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
		activity.dismissProgress();
	}

}
