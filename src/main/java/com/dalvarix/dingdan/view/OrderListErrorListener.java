/*
 * Volley error callback for order list page requests. The shared static pageIndex tells the cases
 * apart: a failed first page swaps the list for the empty layout, and a failed later page keeps
 * the rows already shown. Both cases end the load-more state and show a toast.
 */
package com.dalvarix.dingdan.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * 订单列表加载失败处理监听器
 * 
 *
 */
class OrderListErrorListener implements Response.ErrorListener{

	final OrderListActivity activity;
	
	OrderListErrorListener(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// 加载失败，显示错误信息；后面的页失败时保留已显示的订单
		if(OrderListActivity.pageIndex == 1){
			activity.listView.setVisibility(View.GONE);
			activity.nullLayout.setVisibility(View.VISIBLE);
			activity.loadLayout.setVisibility(View.GONE);
		}
		activity.listView.stopLoadMore();
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}

}
