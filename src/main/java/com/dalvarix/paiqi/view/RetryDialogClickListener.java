/*
 * Dialog button handler that calls the activity's closeAllRooms again whenever a button it is
 * attached to is pressed.
 */
package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener
{
	final NewRoomStatusActivity activity;

	RetryDialogClickListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.closeAllRooms();
	}
}
