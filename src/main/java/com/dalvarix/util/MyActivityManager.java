package com.dalvarix.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the open screens, so that a "session expired" redirect can close them all.
 */
public class MyActivityManager {

	private static final MyActivityManager INSTANCE = new MyActivityManager();

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static MyActivityManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addActivity(Activity activity) {
		for (WeakReference<Activity> ref : activities) {
			// Compared by identity, so a screen added twice is held once.
			if (ref.get() == activity) {
				return;
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	/** Finishes every registered screen that is still open; the process stays. */
	public synchronized void exit(Context context) {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is emptied, so screens opened afterwards must register again.
		activities.clear();
	}
}
