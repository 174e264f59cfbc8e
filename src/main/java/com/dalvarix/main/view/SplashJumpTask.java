/*
 * Runs three seconds after SplashScreen.onCreate and routes the user. With both keys non-empty, it
 * opens AppGroupActivity and starts MQCountService. Otherwise it clears the stored login and opens
 * LoginActivity. Either way the splash finishes.
 */
package com.dalvarix.main.view;

import android.content.Intent;

import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.mq.main.MQCountService;
import com.dalvarix.newapp.AppGroupActivity;

class SplashJumpTask implements Runnable{

		final SplashScreen splashScreen;
	
		SplashJumpTask(SplashScreen splashScreen){
			this.splashScreen = splashScreen;
		}
		
		@Override
		public void run() {
		    if (splashScreen.isFinishing()) return; // already sent on (status 90 opened login)
		    // sessionKey is uid + zend and so is never empty, which leaves secondaryKey to decide
		    // the branch.
		    if((splashScreen.sessionKey!=null)&&(splashScreen.sessionKey.length()>0)&&(splashScreen.secondaryKey!=null)&&(splashScreen.secondaryKey.length()>0)){
		            Intent intent = new Intent(splashScreen,
					AppGroupActivity.class);
					splashScreen.startActivity(intent);

					Intent messageService = new Intent(splashScreen, MQCountService.class);
					splashScreen.startService(messageService);
					splashScreen.finish();
			}else {//跳转到登录页
			        splashScreen.prefs.delLogin();
				
				      Intent intent = new Intent(splashScreen,LoginActivity.class);
				      splashScreen.startActivity(intent);
					  splashScreen.finish();
		    }	
		}
}
