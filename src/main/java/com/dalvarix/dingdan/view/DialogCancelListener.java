/*
 * Dialog button handler for the cancel choice on the order detail screen; a click changes nothing,
 * so only the dialog's own dismissal happens.
 */
package com.dalvarix.dingdan.view;

import android.content.DialogInterface;

/**
 * 对话框取消监听器
 * 
 *
 */
class DialogCancelListener implements DialogInterface.OnClickListener{
	
	final OrderDetailedActivity activity;
	
	DialogCancelListener(OrderDetailedActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消时不做任何处理
	}

}
