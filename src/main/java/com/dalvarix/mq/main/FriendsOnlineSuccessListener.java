/*
 * Applies the online-status reply to the friends list screen, hiding the progress indicator in
 * both outcomes. On success the buddy list, waiting messages and own avatar URL are taken from the
 * reply and the content layout is shown. Waiting messages are queued into newMessage and the
 * adapter is given the new list. On failure the error is shown, the login redirect is tried and
 * the empty layout replaces the content.
 */
package com.dalvarix.mq.main;

import android.view.View;

import com.android.volley.Response;
import com.dalvarix.mq.bean.BuddiesBean;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.util.CommonUtil;

class FriendsOnlineSuccessListener implements Response.Listener<OnLineBean> {
	
	final MQFriendsListActivity friendsListActivity;

	FriendsOnlineSuccessListener(MQFriendsListActivity friendsListActivity) {
		this.friendsListActivity = friendsListActivity;
	}

	public void onResponse(OnLineBean response) {					
		boolean success = response.success;
		String errorMsg = response.error_msg;

		friendsListActivity.hideProgress();
		if (success) {
			friendsListActivity.friends = response.buddies;
			friendsListActivity.newMessages = response.new_messages;
			friendsListActivity.myAvatarUrl = response.user.avatar;
				
			friendsListActivity.layoutHave.setVisibility(View.VISIBLE);
			friendsListActivity.layoutLoad.setVisibility(View.GONE);
			
			friendsListActivity.layoutNull.setVisibility(View.GONE);
			
			// Each waiting message becomes a BuddiesBean with sender id, nick, body and timestamp
			// before being passed to setNewmessage; a null or empty list skips this step.
			if (friendsListActivity.newMessages != null&&friendsListActivity.newMessages.size()>0) {
				for (int i = 0; i < friendsListActivity.newMessages.size(); i++) {
					BuddiesBean bb=new BuddiesBean();
					bb.id=friendsListActivity.newMessages.get(i).from;
					bb.nick=friendsListActivity.newMessages.get(i).nick;
					bb.body=friendsListActivity.newMessages.get(i).body;
					bb.timestamp=friendsListActivity.newMessages.get(i).timestamp;
					friendsListActivity.newMessage.setNewmessage(bb);
				}
			}
			
			//更新数据
			friendsListActivity.refreshMessages();
			
			// The adapter gets the new list object itself, because friends was replaced above
			// rather than changed in place.
			friendsListActivity.friendsAdapter.setBuddies(friendsListActivity.friends);
			friendsListActivity.friendsAdapter.notifyDataSetChanged();
			
			
		} else{
			CommonUtil.showToast(friendsListActivity, errorMsg);
			//判断并跳转登录
			friendsListActivity.redirectToLogin();
			
			friendsListActivity.layoutHave.setVisibility(View.GONE);
			friendsListActivity.layoutLoad.setVisibility(View.GONE);
			
			friendsListActivity.layoutNull.setVisibility(View.VISIBLE);
		}
	}
}
