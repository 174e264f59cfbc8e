/*
 * Handles the pending order count reply. On status 0 the count is stored in a static field and
 * shown on the home screen.
 */
package com.dalvarix.newapp;

import com.android.volley.Response;
import com.dalvarix.dingdan.pojo.OrdersList;
import com.dalvarix.util.mq.MQNewMessage;

/**
 * 待确定订单数
 */
class NewOrderResponseListener implements Response.Listener<OrdersList> {

	final NewAppActivity activity;

	NewOrderResponseListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(OrdersList ordersList) {
		if (ordersList.status == 0) {
			// The static field is shared, so other code reading it sees this count. A non-zero
			// status leaves both the field and the view unchanged.
			MQNewMessage.dingdansize = ordersList.daiqueren;
			activity.orderNumView.setText(ordersList.daiqueren + "");
		}
	}
}
