/*
 * Handles the server reply to turning push off: on success it rewrites the stored push preference
 * as false and clears the activity's xgPushOpen flag; otherwise it shows the server's error
 * message.
 */
package com.dalvarix.more.view;

import com.android.volley.Response;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.util.CommonUtil;

class CloseXgListener implements Response.Listener<OnLineBean> {

	CloseXgListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onResponse(OnLineBean response) {
		if (response.success) {
			CommonUtil.showToast(activity, "已关闭");
			// The old entry is deleted before false is written, and the in-memory flag is set last
			// so it matches the stored value.
			activity.preferences.delOpenXg();
			activity.preferences.setOpenXg(false);
			activity.xgPushOpen = false;
		} else {
			CommonUtil.showToast(activity, response.error_msg);
		}
	}

}
