package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

/**
 * Cancel button of the close-all dialog; it only dismisses the dialog.
 */
class CloseRoomsCancelListener implements DialogInterface.OnClickListener
{
	final PaiqiListActivity activity;

	CloseRoomsCancelListener(PaiqiListActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Nothing to do here; closing the dialog is left to the dialog itself.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 取消
	}
}
