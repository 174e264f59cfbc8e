package com.dalvarix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
	/** 通过布尔值检查网络是否正常 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null on devices without that network type, and getState would
		// then throw.
		NetworkInfo.State gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
				.getState();
		NetworkInfo.State wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		boolean netState;
		if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
			netState = true;
		} else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			netState = true;
		} else {
			netState = false;
		}
		return netState;
	}
}
