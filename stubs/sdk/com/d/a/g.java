/* Stand-in for an unidentified analytics SDK that the app calls once at start; it records nothing. */
package com.d.a;

import android.content.Context;

public class g {

	public static void d(Context context) {
	}
}
