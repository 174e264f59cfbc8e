/*
 * When the request to turn push on succeeds, it shows a toast, clears the stored push preference,
 * writes true to it and sets pushEnabled to true. Otherwise only the server's error message is
 * shown.
 */
package com.dalvarix.mq.main;

import com.android.volley.Response;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.util.CommonUtil;

class SettingOpenSuccessListener implements Response.Listener<OnLineBean> {
	
	final SettingActivity settingActivity;

	SettingOpenSuccessListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onResponse(OnLineBean response) {
		if (response.success) {
			CommonUtil.showToast(settingActivity, "已开启");
			settingActivity.prefs.delOpenXg();
			settingActivity.prefs.setOpenXg(true);
			settingActivity.pushEnabled = true;
		}else {
			CommonUtil.showToast(settingActivity, response.error_msg);
		}
	}

}
