/*
 * Volley success callback for the statistics request: on status 0 it passes the list to the
 * activity, then shows either the page-view list or the empty-state layout and hides the loading
 * view.
 */
package com.dalvarix.listingsanalysis.view;

import android.view.View;

import com.android.volley.Response;
import com.dalvarix.listingsanalysis.bean.StatisticsListBean;
import com.dalvarix.util.CommonUtil;

class StatisticsListener implements Response.Listener<StatisticsListBean> {
	final ListingsAnalysisActivity activity;
	StatisticsListener(ListingsAnalysisActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(StatisticsListBean response) {
        if (response.status == 0) {
            // Called before the empty check, so showStatistics also receives null or empty lists,
            // unlike the order-line and user-line listeners, which skip their draw call in that
            // case.
            activity.showStatistics(response.list);
			if (response.list == null || response.list.size() == 0) {
				activity.pageViewList.setVisibility(View.GONE);
				activity.statisticsNullLayout.setVisibility(View.VISIBLE);
				activity.statisticsLoadLayout.setVisibility(View.GONE);
			} else {
				activity.pageViewList.setVisibility(View.VISIBLE);
				activity.statisticsNullLayout.setVisibility(View.GONE);
				activity.statisticsLoadLayout.setVisibility(View.GONE);
			}
        } else {
            // A nonzero status leaves the loading view as it was.
            CommonUtil.showToast(activity, response.message);
        }
	}
}
