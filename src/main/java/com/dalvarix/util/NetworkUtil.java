package com.dalvarix.util;

import android.content.Context;

/**
 * Network checks under the names the older screens use; the test is {@link NetworkState}'s.
 */
public class NetworkUtil {

	public static boolean isNetworkConnected(Context context) {
		return NetworkState.checkNetwork(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkState.checkNetwork(context);
	}

	public boolean isConnected(Context context) {
		return NetworkState.checkNetwork(context);
	}
}
