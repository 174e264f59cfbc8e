/*
 * Volley error handler for friends requests that shows a fixed try-again-later toast; no progress
 * indicator or layout is changed.
 */
package com.dalvarix.mq.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class FriendsServerErrorListener implements Response.ErrorListener {
	
	final MQFriendsListActivity friendsListActivity;

	FriendsServerErrorListener(MQFriendsListActivity friendsListActivity) {
		this.friendsListActivity = friendsListActivity;
	}
    @Override
    public void onErrorResponse(VolleyError error) {
    	CommonUtil.showToast(friendsListActivity, "服务器走丢了，请稍候再试！");
    }

}
