/*
 * Volley success callback for the order-line request that decides which of the activity's three
 * month-area layouts is visible and hands the data to the activity for drawing.
 */
package com.dalvarix.listingsanalysis.view;

import android.view.View;

import com.android.volley.Response;
import com.dalvarix.listingsanalysis.bean.OrderLineListBean;
import com.dalvarix.util.CommonUtil;

class OrderLineListener implements Response.Listener<OrderLineListBean>{
	final ListingsAnalysisActivity activity;
	OrderLineListener(ListingsAnalysisActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(OrderLineListBean response) {
        // Only status 0 counts as success; any other status leaves the layouts as they are and
        // just toasts the server's message.
        if (response.status == 0) {
			if (response.list == null || response.list.size() == 0) {
				activity.chartLayout.setVisibility(View.GONE);
				activity.monthLoadLayout.setVisibility(View.GONE);
				activity.monthNullLayout.setVisibility(View.VISIBLE);
			} else {
				activity.chartLayout.setVisibility(View.VISIBLE);
				activity.monthLoadLayout.setVisibility(View.GONE);
				activity.monthNullLayout.setVisibility(View.GONE);
				// Reached only with a non-empty list, after the chart layout has been made
				// visible.
				activity.showOrderLine(response.list);
			}
        } else {
            CommonUtil.showToast(activity, response.message); 
        }
	}
}
