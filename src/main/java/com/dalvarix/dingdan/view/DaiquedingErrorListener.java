/*
 * Handles a failed order-list request for DaiquedingActivity: on page 1 it swaps the list and
 * loading views for the error view, then ends the load-more indicator, logs the error and shows a
 * toast.
 */
package com.dalvarix.dingdan.view;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class DaiquedingErrorListener implements Response.ErrorListener {
    final DaiquedingActivity activity;

    DaiquedingErrorListener(DaiquedingActivity dingdanActivity) {
        activity = dingdanActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    	// 后面的页失败时保留已显示的订单
    	if (activity.pageIndex == 1) {
    		activity.listView.setVisibility(View.GONE);
    		activity.loadLayout.setVisibility(View.GONE);
    		activity.errorLayout.setVisibility(View.VISIBLE);
    	}
    	activity.listView.stopLoadMore();
    	Log.e("TAG", volleyError.getMessage(), volleyError);
    	CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
    }
}
