package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

import com.dalvarix.paiqi.task.PaiqiAsyncTask;

/**
 * Confirm button of the close-all dialog; it closes every room for today.
 */
class CloseRoomsConfirmListener implements DialogInterface.OnClickListener
{
	final PaiqiListActivity activity;

	CloseRoomsConfirmListener(PaiqiListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Type "1" closes every room, so roomids is empty; the reply arrives as handler message 2.
		activity.paiqiTask = new PaiqiAsyncTask(activity.handler.obtainMessage(2), activity.uid, activity.zend, "1", "");
		activity.paiqiTask.execute();
	}
}
