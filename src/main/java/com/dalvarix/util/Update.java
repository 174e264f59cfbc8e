/*
 * Reads the running package's own versionName and versionCode from the PackageManager; if the
 * lookup throws NameNotFoundException, the name comes back as an empty string and the code as -1.
 */
package com.dalvarix.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the manifest gives it.
 */
public class Update {

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
