/*
 * Handles message 1, the update-check reply: dismisses the loading dialog and parses UpDatepojo.
 * Status 0 passes the installed versionCode and the server's ver, both as strings, to
 * checkVersion. Status 90 toasts, opens login and logs out through SessionManager; other statuses
 * only toast. Other message codes are ignored and leave the dialog up.
 */
package com.dalvarix.more.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.pojo.UpDatepojo;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.Update;
import com.google.gson.Gson;

/**
 * Result of the update check (message 1): the server's version is compared with the installed one.
 */
class MoreHandler extends Handler {

	MoreHandler(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.dismissLoading();
			UpDatepojo reply = new Gson().fromJson(msg.obj.toString(), UpDatepojo.class);
			if (reply.status == 0) {
				activity.checkVersion(String.valueOf(Update.getVerCode(activity)), String.valueOf(reply.ver));
			} else if (reply.status == 90) {
				Toast.makeText(activity, reply.message, Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, LoginActivity.class));
				SessionManager.getInstance().logout(activity);
			} else {
				Toast.makeText(activity, reply.message, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
