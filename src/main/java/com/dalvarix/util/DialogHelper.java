package com.dalvarix.util;

import android.content.Context;

/**
 * Dialogs of the deposit screen; the screen only keeps one.
 */
public class DialogHelper {

	private final Context context;

	public DialogHelper(Context context) {
		// Only the context is held; no dialog is built here.
		this.context = context;
	}
}
