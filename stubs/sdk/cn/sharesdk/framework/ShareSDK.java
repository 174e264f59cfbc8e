/* Stand-in for the ShareSDK social sharing SDK (not served by any registry): only the members the app calls. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing here, unlike the real ShareSDK, which initialises the SDK.
	 */
	public static void initSDK(Context context) {
	}
}
