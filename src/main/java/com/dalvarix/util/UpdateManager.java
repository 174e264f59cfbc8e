/*
 * Shows an update prompt with the given text, and choosing to download starts a worker thread that
 * streams the apk at apkUrl into update.apk in the external cache directory while a horizontal
 * progress dialog tracks it. Progress and the final outcome are posted back to the main looper
 * through handler, where the dialog is closed and either the package installer is opened on the
 * file or a failure toast is shown. progressDialog is shared between the setup on the UI thread
 * and those posted callbacks.
 */
package com.dalvarix.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version: on "下载" the apk is downloaded with a progress dialog, then handed to
 * the installer.
 */
public class UpdateManager {

	private final Context context;
	/**
	 * Bound to the main looper so the worker thread can post its dialog updates to the thread that
	 * owns the UI.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(final String apkUrl, String updateText) {
		new AlertDialog.Builder(context).setTitle("软件版本更新").setMessage(updateText)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(apkUrl);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final String apkUrl) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A fixed file name means each download overwrites the previous one.
				final File apk = new File(context.getExternalCacheDir(), "update.apk");
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// getContentLength gives -1 when the server sends no length, and the percent
					// below then stays 0.
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int total = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						total += n;
						// Example: 50,000 of 200,000 bytes read gives 50,000 × 100 / 200,000 = 25.
						final int percent = length > 0 ? total * 100 / length : 0;
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressDialog.setProgress(percent);
							}
						});
					}
					out.close();
					in.close();
					// done is set only after every byte is written and both streams are closed, so
					// any exception skips it and leads to the failure toast.
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						if (ok) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// NEW_TASK is needed when context is not an Activity, so with it the
							// installer can be started from any context.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							CommonUtil.showToast(context, "下载失败");
						}
					}
				});
			}
		}).start();
	}
}
