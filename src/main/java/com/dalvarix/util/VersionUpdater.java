package com.dalvarix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Compares the installed version with the latest one: the same says so, another offers the update.
 */
public class VersionUpdater {

	private final Context context;

	public VersionUpdater(Context context) {
		this.context = context;
	}

	public void checkUpdate(String currentVersion, String latestVersion) {
		// Only exact string equality counts as current; any difference, older or newer, offers the
		// update. A null currentVersion throws.
		if (currentVersion.equals(latestVersion)) {
			Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(context).setTitle("软件版本更新")
					.setMessage("发现新版本（" + latestVersion + "），请到应用市场下载更新。").setPositiveButton("确定", null).show();
		}
	}
}
