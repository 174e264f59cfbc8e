package com.dalvarix.appraisal.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Bitmap loading for the album screens; only its callback type is used.
 */
public class BitmapCache {

	public interface ImageCallback {
		/**
		 * params carries whatever extra values came with the load, possibly none.
		 */
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
