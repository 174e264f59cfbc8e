package com.dalvarix.paiqi.view;

import android.content.DialogInterface;

/**
 * Cancel button of the close-selected dialog; it only dismisses the dialog.
 */
class CancelCloseSelectedListener implements DialogInterface.OnClickListener
{
	final PaiqiKeyListActivity activity;

	CancelCloseSelectedListener(PaiqiKeyListActivity activity)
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
