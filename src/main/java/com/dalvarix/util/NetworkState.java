package com.dalvarix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
	/** 通过布尔值检查网络是否正常 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null on devices without that network type (a Wi-Fi-only tablet has no
		// mobile radio): that type then counts as not connected.
		NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState();
		NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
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
