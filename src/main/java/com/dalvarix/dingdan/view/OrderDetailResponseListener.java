/*
 * Applies an order-detail reply to OrderDetailedActivity and closes the loading dialog first,
 * whatever the status. Status 0 stores the order and fills the views. Status 90 shows the server's
 * message, opens LoginActivity and closes the activities held by the manager. Any other status
 * only shows the message.
 */
package com.dalvarix.dingdan.view;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.bean.NewOrderDetailedGBean;
import com.dalvarix.util.CommonUtil;

class OrderDetailResponseListener implements
		Response.Listener<NewOrderDetailedGBean> {
	final OrderDetailedActivity activity;

	OrderDetailResponseListener(OrderDetailedActivity orderDetailedActivity) {
		activity = orderDetailedActivity;
	}

	@Override
	public void onResponse(NewOrderDetailedGBean newOrderDetailedGBean) {
		int status = newOrderDetailedGBean.status;
		String message = newOrderDetailedGBean.message;
		activity.dismissProgress();
		if (status == 0) {
			activity.order = newOrderDetailedGBean.info;
			activity.showOrder(activity.order);
		} else if (status == 90) {
			CommonUtil.showToast(activity, message);
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			CommonUtil.showToast(activity, message);
		}
	}
}
