/*
 * Shows one fixed toast for any failure of the profile editor's save request.
 */
package com.dalvarix.more.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Volley error callback of the profile editor.
 */
class UserInfoErrorListener implements Response.ErrorListener {

	UserInfoErrorListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every Volley failure (timeout, no connection, server error, parse error) gets this same
		// text. The editor stays open, so the user can try again.
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}

}
