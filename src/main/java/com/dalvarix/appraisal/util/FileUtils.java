/*
 * Compresses a bitmap to JPEG at quality 90 and writes it under the fixed external-storage folder,
 * named picName plus ".JPEG"; the folder is created first if needed.
 */
package com.dalvarix.appraisal.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the photos taken for a reply as JPEG files on external storage.
 */
public final class FileUtils {

	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

	private FileUtils() {
	}

	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			// The result of mkdirs is ignored; a folder that can't be made shows up as an
			// IOException from the stream and is only printed.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
