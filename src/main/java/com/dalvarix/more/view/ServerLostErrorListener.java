/*
 * Generic Volley error listener that ignores the error details and shows one fixed toast on the
 * activity saying the server could not be reached.
 */
package com.dalvarix.more.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class ServerLostErrorListener implements Response.ErrorListener {

	ServerLostErrorListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {

		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}

}
