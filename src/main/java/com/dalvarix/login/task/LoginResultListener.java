/*
 * Receives LoginPost's outcome for a LoginTask and stores the User on it; on failure it also
 * copies the status into the task Message's arg1 and the text into obj, though
 * LoginTask.handleUser later replaces obj with the User.
 */
package com.dalvarix.login.task;

import com.dalvarix.login.bean.User;
import com.dalvarix.util.OnLoginPostListener;

class LoginResultListener implements OnLoginPostListener{
	final LoginTask loginTask;
	LoginResultListener(LoginTask loginTask){
		this.loginTask = loginTask;
	}

	@Override
	public void onEntityLoadComplete(Object entity) {
		handleSuccess((User)entity);
	}

	@Override
	public void onError(Object object) {
		handleFailure((User)object);
	}
	public void handleFailure(User user){
		loginTask.message.arg1 = user.status;
		loginTask.message.obj= user.message;
		loginTask.user = user;
	}
	public void handleSuccess(User user){
		loginTask.user = user;
	}
}
