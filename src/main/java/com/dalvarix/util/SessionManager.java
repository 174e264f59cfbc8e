/*
 * Keeps one eagerly created instance whose methods all delegate to the MyActivityManager
 * singleton: addActivity, register and checkSession each call its addActivity, while finishAll,
 * clearSession and logout each call its exit with the given context.
 */
package com.dalvarix.util;

import android.app.Activity;
import android.content.Context;

/**
 * The screen registry under the names the older screens use; backed by {@link MyActivityManager}.
 */
public class SessionManager {

	private static final SessionManager INSTANCE = new SessionManager();

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		MyActivityManager.getInstance().addActivity(activity);
	}

	public void register(Activity activity) {
		addActivity(activity);
	}

	public void checkSession(Activity activity) {
		addActivity(activity);
	}

	public void finishAll(Context context) {
		MyActivityManager.getInstance().exit(context);
	}

	public void clearSession(Context context) {
		finishAll(context);
	}

	public void logout(Context context) {
		finishAll(context);
	}
}
