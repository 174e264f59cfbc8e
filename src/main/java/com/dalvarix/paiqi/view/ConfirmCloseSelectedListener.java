package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

import com.dalvarix.paiqi.task.PaiqiAsyncTask;

/**
 * Confirm button of the close-selected dialog; it closes the chosen rooms for today.
 */
class ConfirmCloseSelectedListener implements DialogInterface.OnClickListener
{
	final PaiqiKeyListActivity activity;

	ConfirmCloseSelectedListener(PaiqiKeyListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Type "2" closes only the comma-separated ids in roomIdsText; the reply arrives as
		// message 3, apart from close-all's message 2.
		activity.closeSelectedTask = new PaiqiAsyncTask(activity.handler.obtainMessage(3), activity.uid, activity.zend, "2", activity.roomIdsText);
		activity.closeSelectedTask.execute();
	}
}
