package com.dalvarix.appraisal.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the photo flow, finished together.
 */
public final class PublicWay {

	/**
	 * Screens add themselves on create and remove themselves before finishing.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/** Most photos a reply takes. */
	public static final int num = 4;

	private PublicWay() {
	}
}
