/*
 * Volley success callback for the user-line request; it drives the same month-area chart, loading
 * and empty-state layouts as the order-line listeners, so whichever reply is handled last decides
 * what shows.
 */
package com.dalvarix.listingsanalysis.view;

import android.view.View;

import com.android.volley.Response;
import com.dalvarix.listingsanalysis.bean.UserLineListBean;
import com.dalvarix.util.CommonUtil;

class UserLineListener implements Response.Listener<UserLineListBean>{
	final ListingsAnalysisActivity activity;
	UserLineListener(ListingsAnalysisActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(UserLineListBean response) {
        if (response.status == 0) {
            // A null or empty list shows the empty-state layout instead of the chart, and
            // showUserLine is not called.
            if (response.list == null || response.list.size() == 0) {
            	activity.chartLayout.setVisibility(View.GONE);
            	activity.monthLoadLayout.setVisibility(View.GONE);
            	activity.monthNullLayout.setVisibility(View.VISIBLE);
			} else {
				activity.chartLayout.setVisibility(View.VISIBLE);
				activity.monthLoadLayout.setVisibility(View.GONE);
				activity.monthNullLayout.setVisibility(View.GONE);
				activity.showUserLine(response.list);
			}
        } else {
            // On a nonzero status only the server message is toasted; visibility is left
            // unchanged.
            CommonUtil.showToast(activity, response.message); 
        }
	}
}
