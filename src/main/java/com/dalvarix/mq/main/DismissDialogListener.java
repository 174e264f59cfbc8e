/*
 * Dialog button handler that closes its dialog and does nothing else, whichever button was
 * pressed.
 */
package com.dalvarix.mq.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	
	final MQFriendsListActivity friendsListActivity;

	DismissDialogListener(MQFriendsListActivity friendsListActivity) {
		this.friendsListActivity = friendsListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
