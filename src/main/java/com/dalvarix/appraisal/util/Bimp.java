package com.dalvarix.appraisal.util;

import java.util.ArrayList;

/**
 * The photos chosen for a review reply (camera and album), read by the reply grid, the gallery and
 * the upload.
 */
public final class Bimp {

	/**
	 * Static and shared by every screen of the flow; entries stay until removed.
	 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	private Bimp() {
	}
}
