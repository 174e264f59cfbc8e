package com.dalvarix.util;

import android.app.Activity;

/**
 * Common base of the app's screens; each draws its own title bar.
 */
public class BaseActivity extends Activity {
}
