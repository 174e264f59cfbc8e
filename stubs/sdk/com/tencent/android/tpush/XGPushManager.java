/* Stand-in for the Tencent XG push SDK (not served by any registry): registration hands out a
 * device token kept on the device; no push server is reached. */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context) {
		token(context);
	}

	/** Registers, then hands the device token to the callback on the main thread. */
	public static void registerPush(Context context, final XGIOperateCallback callback) {
		// Always succeeds here; the real SDK can call onFail.
		final String token = token(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}

	private static String token(Context context) {
		String token = XGPushConfig.getToken(context);
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit().putString("token", token).commit();
		}
		return token;
	}
}
