/*
 * Dialog button handler that tells the room-status activity to close its selected rooms; the
 * button pressed and the dialog itself are ignored.
 */
package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
	final NewRoomStatusActivity activity;

	ConfirmDialogClickListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.closeSelectedRooms();
	}
}
