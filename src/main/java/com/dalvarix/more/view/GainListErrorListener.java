package com.dalvarix.more.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Volley error callback of the income list: the empty view and the retry toast.
 */
class GainListErrorListener implements Response.ErrorListener {

	GainListErrorListener(NewMyGainActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyGainActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.setVisibility(View.GONE);
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}

}
