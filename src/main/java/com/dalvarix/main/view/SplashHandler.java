/*
 * Receives AppLogTask's reply for SplashScreen as message 2 on the main thread, parses the JSON
 * into Revise and stores its status on the screen. Status 90 shows the server's message, opens
 * LoginActivity and closes the splash through the activity manager. That makes the later
 * SplashJumpTask return early. Other codes are ignored.
 */
package com.dalvarix.main.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.login.view.LoginActivity;

class SplashHandler extends Handler {

	final SplashScreen splashScreen;

	SplashHandler(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	public void handleMessage(Message msg) {
	    
		switch (msg.what) {

		case 2:

			String response = msg.obj.toString();
			Gson parser = new Gson();
			Revise revise = parser.fromJson(response, Revise.class);
			splashScreen.revisedStatus = revise.status;

			String message = revise.message;
			if(splashScreen.revisedStatus == 90){
				Toast.makeText(splashScreen, message, Toast.LENGTH_SHORT).show();
				final Intent intent = new Intent(splashScreen, LoginActivity.class);
				splashScreen.startActivity(intent);
				splashScreen.activityManager.exit(splashScreen);
				splashScreen.finish();
			}
			break;
		default:
			break;
		}
	}
}
