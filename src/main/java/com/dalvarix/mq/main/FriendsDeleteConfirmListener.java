/*
 * Confirm button handler for deleting a friend: it closes the dialog, then asks the friends list
 * to clear the history of the row at selectedIndex.
 */
package com.dalvarix.mq.main;

import android.content.DialogInterface;

/**
 * 确认删除
 */
class FriendsDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final MQFriendsListActivity friendsListActivity;

	FriendsDeleteConfirmListener(MQFriendsListActivity friendsListActivity) {
		this.friendsListActivity = friendsListActivity;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//调用删除接口
		friendsListActivity.clearHistory(friendsListActivity.selectedIndex);
	}
}
