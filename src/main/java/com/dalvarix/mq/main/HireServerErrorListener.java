package com.dalvarix.mq.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Ends the loading and shows a fixed server-unreachable toast for any history request error.
 */
class HireServerErrorListener implements Response.ErrorListener {
	
	final MQHireWeiXinActivity hireActivity;

	HireServerErrorListener(MQHireWeiXinActivity hireActivity) {
		this.hireActivity = hireActivity;
	}
    @Override
    public void onErrorResponse(VolleyError error) {
    	hireActivity.hideProgress();
    	hireActivity.messageList.onRefreshComplete();
    	CommonUtil.showToast(hireActivity, "服务器走丢了，请稍候再试！");
    }

}
