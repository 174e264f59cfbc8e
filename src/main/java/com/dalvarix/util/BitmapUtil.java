package com.dalvarix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

	/** Draws the drawable at its own size (1x1 when it has none) into a new bitmap. */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawables without a size, such as a plain colour, report -1; Math.max turns that into 1
		// pixel.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
