/*
 * When the request to turn push off succeeds, it shows a toast, clears the stored push preference,
 * writes false to it and sets pushEnabled to false. Otherwise only the server's error message is
 * shown.
 */
package com.dalvarix.mq.main;

import com.android.volley.Response;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.util.CommonUtil;

class SettingCloseSuccessListener implements Response.Listener<OnLineBean> {
	
	final SettingActivity settingActivity;

	SettingCloseSuccessListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onResponse(OnLineBean response) {
		if (response.success) {
			CommonUtil.showToast(settingActivity, "已关闭");
			settingActivity.prefs.delOpenXg();
			settingActivity.prefs.setOpenXg(false);
			settingActivity.pushEnabled = false;
		}else {
			CommonUtil.showToast(settingActivity, response.error_msg);
		}
	}

}
