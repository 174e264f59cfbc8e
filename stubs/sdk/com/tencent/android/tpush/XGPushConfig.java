/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static final String PREFS = "xg_push_stub";

	/** The device token handed out at registration, or "" before it. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
	}
}
