/* Stand-in for the ShareSDK social sharing SDK (not served by any registry): only the members the app calls. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
