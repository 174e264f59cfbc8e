/*
 * Applies an order-type choice: shows the label as the title, maps the index to a status code,
 * resets paging and reloads page 1.
 */
package com.dalvarix.dingdan.view;

import android.content.DialogInterface;

import com.dalvarix.R;
import com.dalvarix.dingdan.adapter.OrderListAdapter;

/**
 * 订单类型选择事件处理监听器
 * 
 *
 */
class OrderTypeSelectListener implements DialogInterface.OnClickListener{
	
	final OrderTypeClickListener parent;
	
	OrderTypeSelectListener(OrderTypeClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 将选择的订单类型显示在界面上
		String[] array = parent.activity.getResources().getStringArray(R.array.dialog_order_arrays);
		
		parent.activity.titleView.setText(array[which]);
		// 请求分类订单信息，将类型值转化为订单类型
		if(which == 0){
			parent.activity.status = "0";
		}else if(which == 1){
			parent.activity.status = "2";
		}else if(which == 2){
			parent.activity.status = "3";
		}else if(which == 3){
			parent.activity.status = "8";
		}else if(which == 4){
			parent.activity.status = "4";
		}
		
		// This is the static pageIndex the response listeners read, so the next response is
		// handled as a first page.
		parent.activity.pageIndex = 1;
    	parent.activity.orderList = null;
    	parent.activity.pageCount = 0;
    	
    	OrderListAdapter.clear();
		
		// 重新加载该类型的订单
		parent.activity.loadOrders(parent.activity.pageIndex, parent.activity.status);
	}

}
