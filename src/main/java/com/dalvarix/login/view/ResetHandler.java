/*
 * Parses the reset screen's JSON replies into Revise. What 1 is the verification-code reply and
 * what 2 the password-change reply; status 0 means success.
 */
package com.dalvarix.login.view;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.util.CommonUtil;

class ResetHandler extends Handler {

	final ResetActivity activity;

	ResetHandler(ResetActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			String json = msg.obj.toString();
			Revise verifyCodeResult = null;
			Gson gson = new Gson();
			verifyCodeResult = gson.fromJson(json, Revise.class);
			int status = verifyCodeResult.status;
			String message = verifyCodeResult.message;
			// Both branches show the server message, so it appears whatever the status.
			if (status == 0) {
				CommonUtil.showToast(activity, message);
			} else {
				CommonUtil.showToast(activity, message);
			}
			break;
		case 2:
			json = msg.obj.toString();
			Revise resetResult = null;
			gson = new Gson();
			resetResult = gson.fromJson(json, Revise.class);
			status = resetResult.status;
			message = resetResult.message;
			// Success clears the form and closes the screen. Failure keeps phone and code and
			// clears only the passwords.
			if (status == 0) {
				CommonUtil.showToast(activity, message);
				activity.onResetSuccess();
			} else {
				CommonUtil.showToast(activity, message);
				activity.clearPasswordFields();
			}
			break;
		}
	}
}
