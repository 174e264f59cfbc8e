/*
 * Handles messages on the activity's looper. What 1 carries the login result as a User, or null on
 * a network failure. What 2 carries the JSON reply to binding the push token, which Gson parses
 * into OnLineBean. Other codes are ignored.
 */
package com.dalvarix.login.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvarix.login.bean.User;
import com.dalvarix.mq.bean.OnLineBean;

class LoginHandler extends Handler {
	
	final LoginActivity activity;
	
	LoginHandler(LoginActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			User result = (User) msg.obj;
			// Hidden first so every outcome closes the progress dialog.
			activity.dismissProgress();
			if(result == null) {
				Toast.makeText(activity, "网络访问异常", Toast.LENGTH_SHORT).show();
				// Clearing the task lets attemptLogin run again.
				activity.loginTask = null;
				return;
			} else if (result.status != 0) {
				Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
				activity.loginTask = null;
				return;
			}
			activity.onLoginSuccess(result);
			break;
		case 2:
			String json = msg.obj.toString();
			OnLineBean onLine = null;
			Gson gson = new Gson();
			onLine = gson.fromJson(json,
					OnLineBean.class);
			// Only a failed binding is reported; success is silent.
			if (!onLine.success) {
				Toast.makeText(activity, "登录绑定不成功！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
