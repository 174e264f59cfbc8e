/*
 * Dialog button handler whose click callback does nothing; it stores the room-status activity but
 * never reads it.
 */
package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	final NewRoomStatusActivity activity;

	EmptyDialogClickListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 无操作
	}
}
