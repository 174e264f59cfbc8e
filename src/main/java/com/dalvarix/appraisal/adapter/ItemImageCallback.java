/*
 * Sets a loaded bitmap on its ImageView only when the view's tag still equals the requested path,
 * logging under host.tag when the view or bitmap is null or the path no longer matches.
 */
package com.dalvarix.appraisal.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.dalvarix.appraisal.util.BitmapCache;

class ItemImageCallback implements BitmapCache.ImageCallback {
	final ImageHost host;

	ItemImageCallback(ImageHost host) {
		this.host = host;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView == null || bitmap == null) {
			Log.e(host.tag, "callback, bmp null");
			return;
		}
		// 只有图片路径与ImageView的tag一致时才设置图片
		String path = (String) params[0];
		// params[0] must be the requested path as a String.
		if (null != path && path.equals((String) imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		} else {
			Log.e(host.tag, "callback, bmp not match");
		}

	}
}
