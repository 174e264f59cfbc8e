/*
 * Once push registration succeeds, binds the returned token to the user through
 * BindDeviceTokenTask. Its reply reaches LoginHandler as message 2. Registration failures are
 * ignored.
 */
package com.dalvarix.login.view;

import com.dalvarix.login.task.BindDeviceTokenTask;
import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback {

	final LoginActivity activity;

	PushRegisterCallback(LoginActivity a) {
		this.activity = a;
	}

	@Override
	public void onSuccess(Object data, int flag) {
		// data is cast to the token string; the user fields come from onLoginSuccess, which set
		// them before registering.
		BindDeviceTokenTask task = new BindDeviceTokenTask(
				activity.handler.obtainMessage(2), activity.userId,
				activity.userType, activity.userRnd, activity.userZend, (String) data);
		task.execute();
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
	}
}
