package com.dalvarix.appraisal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One chosen photo: its file path, and its bitmap (decoded small from the path when not given).
 */
public class ImageItem {

	public String imagePath;
	private Bitmap bitmap;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height (1/16 of the pixels).
			options.inSampleSize = 4;
			// The result is kept, so later calls skip decoding; a null result from an unreadable
			// file means the next call tries again.
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}
}
