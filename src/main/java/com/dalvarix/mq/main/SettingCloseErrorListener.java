/*
 * Error handler for the request that turns push off; it shows a fixed try-again-later toast and
 * leaves pushEnabled and the stored preference unchanged.
 */
package com.dalvarix.mq.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class SettingCloseErrorListener implements Response.ErrorListener {
	
	final SettingActivity settingActivity;

	SettingCloseErrorListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
    public void onErrorResponse(VolleyError error) {
    	CommonUtil.showToast(settingActivity, "服务器走丢了，请稍候再试！");
    }
}
