/*
 * ShareSDK callback that, only for the Sina Weibo platform, sets the share text to the comment
 * followed directly by the URL with no separator; a null part shows as the text null, and other
 * platforms are left unchanged.
 */
package com.dalvarix.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareContentCustomizeSina implements ShareContentCustomizeCallback{

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if(SinaWeibo.NAME.equals(platform.getName())) {
			String text = paramsToShare.getComment()+paramsToShare.getUrl();
			paramsToShare.setText(text);
		}
	}

}
