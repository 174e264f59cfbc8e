/*
 * Volley error callback for the user-line request that leaves the month area exactly as
 * OrderLineErrorListener does: fixed toast, chart and loading views hidden, empty-state layout
 * shown.
 */
package com.dalvarix.listingsanalysis.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class UserLineErrorListener implements Response.ErrorListener{
	final ListingsAnalysisActivity activity;
	UserLineErrorListener(ListingsAnalysisActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showToast(activity, "\u670d\u52a1\u5668\u8d70\u4e22\u4e86\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
		activity.chartLayout.setVisibility(View.GONE);
		activity.monthLoadLayout.setVisibility(View.GONE);
		activity.monthNullLayout.setVisibility(View.VISIBLE);
	}
}
