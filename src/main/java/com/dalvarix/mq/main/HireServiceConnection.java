/*
 * Stores the bound service's IBinder, cast to Binder, in the hire chat activity's binder field
 * when the connection comes up.
 */
package com.dalvarix.mq.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

class HireServiceConnection implements ServiceConnection {
	
	final MQHireWeiXinActivity hireActivity;

	HireServiceConnection(MQHireWeiXinActivity hireActivity) {
		this.hireActivity = hireActivity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		// An IBinder that is not a Binder subclass makes this cast throw ClassCastException.
		hireActivity.binder = (Binder) service;
	}

	public void onServiceDisconnected(ComponentName name) {
		// Clears countService, leaving binder unchanged.
		hireActivity.countService = null;
	}
}
