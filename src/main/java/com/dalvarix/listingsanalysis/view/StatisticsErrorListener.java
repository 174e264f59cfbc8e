/*
 * Volley error callback for the statistics request: any failure shows a fixed toast, hides the
 * page-view list and loading view, and shows the statistics empty-state layout.
 */
package com.dalvarix.listingsanalysis.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class StatisticsErrorListener implements Response.ErrorListener {
	final ListingsAnalysisActivity activity;
	StatisticsErrorListener(ListingsAnalysisActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showToast(activity, "\u670d\u52a1\u5668\u8d70\u4e22\u4e86\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
		activity.pageViewList.setVisibility(View.GONE);
		activity.statisticsNullLayout.setVisibility(View.VISIBLE);
		activity.statisticsLoadLayout.setVisibility(View.GONE);
	}
}
