package com.dalvarix.mq.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Ends the loading and shows a fixed server-unreachable toast for any rooms request error.
 */
class RoomsServerErrorListener implements Response.ErrorListener {
	
	final RoomsDialogActivity roomsActivity;

	RoomsServerErrorListener(RoomsDialogActivity roomsActivity) {
		this.roomsActivity = roomsActivity;
	}
	@Override
    public void onErrorResponse(VolleyError error) {
    	roomsActivity.hideProgress();
    	roomsActivity.roomListView.stopLoadMore();
    	roomsActivity.roomListView.stopRefresh();
    	CommonUtil.showToast(roomsActivity, "服务器走丢了，请稍候再试！");
    }
}
