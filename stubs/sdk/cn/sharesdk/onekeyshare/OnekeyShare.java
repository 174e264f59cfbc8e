/*
 * Stand-in for ShareSDK's one-key share screen (not served by any registry): only the members the app calls. No
 * platform chooser: show() builds the share for Sina Weibo from the setters, lets the customize callback change it,
 * and shows the text that would be posted in a toast.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {

	private String text;
	private String url;
	private String comment;
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	/**
	 * Title, image and site values are ignored here, unlike the real share screen.
	 */
	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setUrl(url);
		params.setComment(comment);
		if (callback != null) {
			callback.onShare(new Platform(SinaWeibo.NAME), params);
		}
		Toast.makeText(context, params.getText(), Toast.LENGTH_SHORT).show();
	}
}
