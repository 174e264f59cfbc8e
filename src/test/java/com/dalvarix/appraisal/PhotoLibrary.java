/*
 * A Robolectric content provider registered under the "media" authority. Every query gets back one
 * row whose "_data" column holds the path of a PNG freshly written to the app's cache directory.
 * install() registers the provider and returns that same path. The other operations change nothing
 * and return fixed values.
 */
package com.dalvarix.appraisal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dalvarix.stub.CoreOps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's photo library as MediaStore answers it: one photo (a PNG file), at
 * content://media/external/images/media/1.
 */
public class PhotoLibrary extends ContentProvider {

	public static final Uri PHOTO = Uri.parse("content://media/external/images/media/1");

	/** Installs the library; the path of its photo. */
	public static String install() throws IOException {
		// Registering under the authority "media" makes URIs such as PHOTO resolve to this
		// provider.
		Robolectric.setupContentProvider(PhotoLibrary.class, "media");
		return photo().getPath();
	}

	static File photo() throws IOException {
		// Each call rewrites the same cache file, so install() and every query hand out one
		// identical path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo1.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(CoreOps.png(0x3366cc));
		out.close();
		return file;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// Projection, selection, arguments and sort order are all ignored; the cursor always holds
		// the single _data column.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
		try {
			cursor.addRow(new Object[] { photo().getPath() });
		} catch (IOException e) {
			// query cannot declare IOException, so a failed write is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Nothing is stored; PHOTO is returned for any insert.
		return PHOTO;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
