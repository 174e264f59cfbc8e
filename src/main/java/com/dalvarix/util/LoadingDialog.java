package com.dalvarix.util;

import android.content.Context;

/**
 * The loading dialog under the names the older screens use.
 */
public class LoadingDialog extends CustomProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}

	/**
	 * Both factories return the same plain LoadingDialog.
	 */
	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}
}
