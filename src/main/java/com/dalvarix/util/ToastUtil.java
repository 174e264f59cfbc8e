/*
 * Offers two names for the same call; both pass the context and message straight to
 * CommonUtil.showToast.
 */
package com.dalvarix.util;

import android.content.Context;

public class ToastUtil {

	public static void show(Context context, String message) {
		CommonUtil.showToast(context, message);
	}

	public static void showToast(Context context, String message) {
		CommonUtil.showToast(context, message);
	}
}
