package com.dalvarix;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a device would: launches screens, runs the main looper while the app's
 * background requests go to the stand-in, and follows the screens the app starts.
 */
public final class AppRunner {

	private AppRunner() {
	}

	/** Runs the main looper through the given span of app time, letting background work land. */
	public static void settle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; false after ten seconds. */
	public static boolean waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condition.call()) {
					return true;
				}
				sleep(20);
			}
			return condition.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start a screen and launches it as the system would; null if none comes. */
	@SuppressWarnings("unchecked")
	public static Activity follow() {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = nextStarted();
				return next[0] != null;
			}
		});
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
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Draws the view tree into a PNG file. */
	public static void screenshot(View root, File file) throws IOException {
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
