package com.dalvarix.newapp;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java (three box-blur passes each way), for the "my" screen's header.
 */
public final class BlurUtil {

	private BlurUtil() {
	}

	public static Bitmap blur(Context context, Bitmap source, int radius) {
		// Works on a mutable ARGB_8888 copy; the source bitmap is left as is.
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Three box passes approximate a blur of the full radius, so each uses a third, at least
		// 1. Example: radius 10 gives r 3, radius 2 gives r 1.
		int r = Math.max(1, radius / 3);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, w, h, r, true);
			boxBlur(pixels, w, h, r, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** One box-blur pass along the rows (or the columns) of the pixels. */
	private static void boxBlur(int[] pixels, int w, int h, int r, boolean rows) {
		int lines = rows ? h : w, length = rows ? w : h;
		int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < length; i++) {
				// The line is copied first so averages read this pass's input, not pixels already
				// written.
				line[i] = pixels[rows ? l * w + i : i * w + l];
			}
			for (int i = 0; i < length; i++) {
				int a = 0, red = 0, green = 0, blue = 0, n = 0;
				// The window is clipped at the edges and n counts only pixels inside: i 0 with r 3
				// averages 4 pixels.
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
					// Unsigned shift keeps alpha in 0..255.
					a += line[k] >>> 24;
					red += (line[k] >> 16) & 0xff;
					green += (line[k] >> 8) & 0xff;
					blue += line[k] & 0xff;
				}
				pixels[rows ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
			}
		}
	}
}
