/*
 * Dialog button handler that keeps a reference to the room-status activity but does nothing when
 * clicked.
 */
package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
	final NewRoomStatusActivity activity;

	CancelDialogClickListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 取消
	}
}
