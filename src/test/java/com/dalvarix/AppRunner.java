package com.dalvarix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.provider.Settings;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a device would: launches screens, runs the main looper while the app's
 * background requests go to the stand-in, starts the services it asks for, and follows the
 * screens the app starts.
 */
public final class AppRunner {

	private AppRunner() {
	}

	/** Runs the main looper through the given span of app time, letting background work land. */
	public static void settle(long millis) {
		// Each round advances 50 ms of looper time, then waits 10 ms of real time so background
		// threads can post results; 1500 ms gives 30 rounds.
		for (long t = 0; t < millis; t += 50) {
			// Services come first, so a start asked for in the previous round runs before the
			// looper does.
			runServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(10);
		}
		// A final idle runs anything posted during the last real-time wait.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; false after twenty seconds (a loaded machine is slow). */
	public static boolean waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				runServices();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condition.call()) {
					return true;
				}
				sleep(20);
			}
			// The condition is checked once more after the deadline, so a late result still
			// counts.
			return condition.call();
		} catch (Exception e) {
			// An exception from the condition comes out unchecked and fails the test.
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// The task list shows this screen on top, so code asking ActivityManager sees the app in
		// the foreground until background() empties it.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		return activity;
	}

	/** The app goes to the background: no task of it is on top. */
	public static void background() {
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
	}

	private static final Map<String, Service> services = new HashMap<String, Service>();
	private static Application servicesOf;

	/**
	 * Starts, as the system would, each service the app asked for, and hands its binder to the
	 * app's bindService calls. The device's default ringtone is set for its notifications.
	 */
	@SuppressWarnings("unchecked")
	public static void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric gives each test a new Application; the service table and the ringtone
		// setting are reset with it.
		if (servicesOf != app) {
			services.clear();
			servicesOf = app;
			Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/1");
		}
		Intent intent;
		// Drains every pending start, including starts the services themselves make while
		// starting.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			Service service = services.get(name);
			try {
				if (service == null) {
					ServiceController<? extends Service> controller = Robolectric.buildService(
							(Class<? extends Service>) Class.forName(name), intent).create();
					service = controller.get();
					services.put(name, service);
					// startId 1 on the first start; every later start passes 2.
					controller.startCommand(0, 1);
					// The binder is registered once, at first start; later binds get the same one.
					shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
				} else {
					// A running service gets onStartCommand directly, without being created again.
					service.onStartCommand(intent, 0, 2);
				}
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next screen the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start a screen and launches it as the system would; null if none comes. */
	@SuppressWarnings("unchecked")
	public static Activity follow() {
		// A one-element array lets the anonymous Callable hand the intent back.
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = nextStarted();
				return next[0] != null;
			}
		});
		// An intent with no component cannot be launched here and counts as none.
		if (next[0] == null || next[0].getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
			return launch(type, next[0]);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts a person sees on the view tree. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			} else if (((TextView) view).getHint() != null) {
				out.add("[" + ((TextView) view).getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The dialog on show, or null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked; a dismissed one counts as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Draws the view tree into a PNG file. */
	public static void screenshot(View root, File file) throws IOException {
		// A view never laid out has size 0; 480 by 800 is used then.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
