/*
 * AsyncTask that logs in through LoginPost.postDataFromSelf using the encoded mobile and password,
 * then sends the resulting User to the caller through a Message.
 */
package com.dalvarix.login.task;

import android.os.AsyncTask;
import android.os.Message;

import com.dalvarix.login.bean.User;
import com.dalvarix.util.LoginPost;
import com.dalvarix.util.NetworkUtil;

public class LoginTask extends AsyncTask{
	private String url;
	private String body = null;
	Message message;
	User user = new User();

	public LoginTask(Message message, String mobile, String password){
		this.message=message;
		this.body = "mobile="+NetworkUtil.encode(mobile)
						   	+"&password="+NetworkUtil.encode(password);
		this.url="https://appapi.example/server/app_user/apiv2.do?op=login";
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.requestLogin();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.handleUser((User)result);
	}
	
	protected User requestLogin(Void... param)
	{
		LoginPost loginPost = new LoginPost();
		loginPost.postDataFromSelf(this.url, this.body, new LoginResultListener(this));
		// Returns whatever LoginResultListener stored in user; if neither callback has run by now,
		// it is the empty User created with the task.
		return user;
	}
	
	protected void handleUser(User user)
	{
		message.obj = user;
		message.sendToTarget();
		// The reference is cleared after sending, since the Message now carries the User.
		this.user = null;
	}
}
