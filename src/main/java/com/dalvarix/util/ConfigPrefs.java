/*
 * Aliases over SharePreferenceUtil. getUserId and getUserAccount both return the uid, and the four
 * token-like getters all return zend. getUsername returns getUserName, and close does nothing.
 */
package com.dalvarix.util;

import android.content.Context;

/**
 * The "config" preferences under the getter names the older screens use.
 */
public class ConfigPrefs extends SharePreferenceUtil {

	public ConfigPrefs(Context context, String name) {
		super(context, name);
	}

	public String getUserId() {
		return getUid();
	}

	public String getUserAccount() {
		return getUid();
	}

	public String getToken() {
		return getZend();
	}

	public String getUserToken() {
		return getZend();
	}

	public String getAccessToken() {
		return getZend();
	}

	public String getSessionId() {
		return getZend();
	}

	public String getUsername() {
		return getUserName();
	}

	public void close() {
	}
}
