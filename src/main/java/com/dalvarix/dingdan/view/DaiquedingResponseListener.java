/*
 * Applies an order-list reply to DaiquedingActivity. Status 0 with orders appends the page and
 * advances paging. Status 0 with no orders either ends loading on later pages or shows the empty
 * state on page 1. Status 90 opens LoginActivity and closes the activities held by the manager,
 * and any other status shows an error toast.
 */
package com.dalvarix.dingdan.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.bean.NewOrderListBean;
import com.dalvarix.newapp.bean.NewOrdersData;
import com.dalvarix.util.CommonUtil;

import java.util.List;

class DaiquedingResponseListener implements
		Response.Listener<NewOrderListBean> {
	final DaiquedingActivity activity;

	DaiquedingResponseListener(DaiquedingActivity dingdanActivity) {
		activity = dingdanActivity;
	}

	@Override
	public void onResponse(NewOrderListBean newOrderListBean) {
		int status = newOrderListBean.status;
		if (status == 0) {
			List<NewOrdersData> orders= newOrderListBean.list;
			int size = orders.size();
			if (size > 0) {
				activity.listView.setVisibility(View.VISIBLE);
				activity.loadLayout.setVisibility(View.GONE);
				activity.orders = orders;
				// size / 10 is above zero only for 10 or more orders: 12 orders takes the server's
				// pagecount, while 7 orders sets pageCount to 1, so the next onLoadMore stops.
				if (size / 10 > 0)
					activity.pageCount = newOrderListBean.pagecount;
				else
					activity.pageCount = 1;
				activity.addOrders(orders);
				if (activity.pageIndex == 1) {
					activity.listView.setPullLoadEnable(true);
					activity.listView.setPullRefreshEnable(true);
				} else {
					activity.listView.stopLoadMore();
					activity.listView.stopRefresh();
					activity.listView.setRefreshTime("刚刚");
				}
				if (activity.orders.size() < 7)
					activity.listView.startGone();
				// Advanced only after a non-empty page, so after a failed or empty reply the next
				// request asks for the same page again.
				activity.pageIndex++;
			} else if (activity.pageIndex > 1) {
				// 后面的页没有订单：保留已显示的订单，结束加载
				activity.listView.stopLoadMore();
				activity.listView.startGone();
			} else {
				activity.listView.setVisibility(View.GONE);
				activity.loadLayout.setVisibility(View.GONE);
				activity.errorLayout.setVisibility(View.VISIBLE);
				CommonUtil.showToast(activity, "该类别没有订单！");
			}
		} else if (status == 90) {
			CommonUtil.showToast(activity, "登陆超时");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			activity.listView.stopLoadMore();
			CommonUtil.showToast(activity, "获取列表出现问题");
		}
	}
}
