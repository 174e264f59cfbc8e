/*
 * Handles the reply to turning push on and mirrors CloseXgListener: success deletes the stored
 * flag, writes it as true and sets xgPushOpen, while failure shows error_msg and changes nothing.
 */
package com.dalvarix.more.view;

import com.android.volley.Response;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.util.CommonUtil;

class OpenXgListener implements Response.Listener<OnLineBean> {

	OpenXgListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onResponse(OnLineBean response) {
		if (response.success) {
			CommonUtil.showToast(activity, "已开启");
			activity.preferences.delOpenXg();
			activity.preferences.setOpenXg(true);
			activity.xgPushOpen = true;
		} else {
			CommonUtil.showToast(activity, response.error_msg);
		}
	}

}
