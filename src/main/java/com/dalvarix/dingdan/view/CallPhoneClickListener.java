/*
 * Dialog button handler that phones the order detail activity's mobile number straight away by
 * starting a CALL intent with a tel: URI.
 */
package com.dalvarix.dingdan.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话监听器
 * 
 *
 */
class CallPhoneClickListener implements DialogInterface.OnClickListener{
	
	final OrderDetailedActivity activity;
	
	
	CallPhoneClickListener(OrderDetailedActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 跳转到通话界面
		Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + activity.mobile));
		// The CALL action places the call without opening the dialer, so the app needs the
		// CALL_PHONE permission, and mobile is read at click time.
		activity.startActivity(phoneIntent);
	}

}
