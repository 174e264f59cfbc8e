package com.dalvarix.paiqi.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Same behaviour as ServerLostErrorListener: it shows a fixed message and dismisses the progress
 * dialog.
 */
class ServerLostErrorListener2 implements Response.ErrorListener {
	final PaiqiAlterActivity activity;

	ServerLostErrorListener2(PaiqiAlterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
		// This must run on failure, or the progress dialog from the request stays visible.
		activity.dismissProgress();
	}

}
