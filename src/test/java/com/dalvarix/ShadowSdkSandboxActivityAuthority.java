package com.dalvarix;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric does not serve the SDK sandbox service that SDK 35's ActivityThread asks when an
 * ActivityGroup starts an embedded activity; a device answers false for an app's own activity.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// False sends every intent down the ordinary activity path, as a device does for the app's
		// own screens.
		return false;
	}
}
