/*
 * Connects the friends list activity to a bound service. On connect the IBinder is cast to Binder
 * and stored in the activity's binder field. On disconnect the activity's service field is set to
 * null while binder keeps its last value.
 */
package com.dalvarix.mq.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

class FriendsListServiceConnection implements ServiceConnection {
	
	final MQFriendsListActivity friendsListActivity;

	FriendsListServiceConnection(MQFriendsListActivity friendsListActivity) {
		this.friendsListActivity = friendsListActivity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
			friendsListActivity.binder = (Binder) service;
	}

	public void onServiceDisconnected(ComponentName name) {
			friendsListActivity.service = null;
	}
}
