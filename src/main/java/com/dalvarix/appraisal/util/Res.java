package com.dalvarix.appraisal.util;

import android.content.Context;

/**
 * Holds the application context for the photo flow.
 */
public final class Res {

	private static Context context;

	private Res() {
	}

	public static void init(Context c) {
		// The application context, so holding it statically keeps no activity alive.
		context = c.getApplicationContext();
	}
}
