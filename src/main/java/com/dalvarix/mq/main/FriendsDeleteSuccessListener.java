/*
 * Handles the delete reply. On success it hides the progress indicator, shows a toast and removes
 * the row at the activity's selectedIndex from friends before redrawing the adapter. On failure it
 * shows the server's error message.
 */
package com.dalvarix.mq.main;

import com.android.volley.Response;
import com.dalvarix.mq.bean.FriendsDelBean;
import com.dalvarix.util.CommonUtil;

class FriendsDeleteSuccessListener implements Response.Listener<FriendsDelBean> {
	
	final MQFriendsListActivity friendsListActivity;

	FriendsDeleteSuccessListener(MQFriendsListActivity friendsListActivity) {
		this.friendsListActivity = friendsListActivity;
	}

	@Override
	public void onResponse(FriendsDelBean response) {
		boolean success = response.success;
		String errorMsg = response.error_msg;
		if (success) {
			friendsListActivity.hideProgress();
			CommonUtil.showToast(friendsListActivity, "已成功删除");
			// selectedIndex is read only now, so it must still point at the row the user
			// confirmed.
			friendsListActivity.friends.remove(friendsListActivity.selectedIndex);
			friendsListActivity.friendsAdapter.notifyDataSetChanged();
		} else{
			CommonUtil.showToast(friendsListActivity, errorMsg);
		}
	}
}
