/*
 * Click handler that opens a list dialog of the dialog_order_arrays entries; the picked index goes
 * to OrderTypeSelectListener, which reaches the activity through this listener's field.
 */
package com.dalvarix.dingdan.view;

import android.app.AlertDialog;
import android.view.View;

import com.dalvarix.R;

/**
 * 订单类型选择监听器
 * 
 * 
 */
class OrderTypeClickListener implements View.OnClickListener {

	final OrderListActivity activity;

	OrderTypeClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 弹出选择框，选择订单类型
		new AlertDialog.Builder(activity)
				.setItems(R.array.dialog_order_arrays,
						new OrderTypeSelectListener(this)).create().show();
	}

}
