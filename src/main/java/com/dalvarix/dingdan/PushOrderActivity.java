/*
 * Routes the user onward each time this screen starts. It clears notification 2 and reads the
 * saved config values. When the network is connected, a stored open status of "1" opens the order
 * list and any other value opens the new-message screen. If this app's process is not the
 * foreground process, it opens SplashScreen instead and keeps the stored status. When offline it
 * only shows a toast and stays open.
 */
package com.dalvarix.dingdan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvarix.R;
import com.dalvarix.dingdan.view.DaiquedingActivity;
import com.dalvarix.main.view.SplashScreen;
import com.dalvarix.newapp.NewMessageActivity;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.mq.MQNewMessage;

import java.util.List;

public class PushOrderActivity extends BaseActivity {

	private NetworkState networkState;
	private Boolean networkConnected;
	
	private NotificationManager notificationManager;
	
	private String uid = null;

	private String zend = null;

	private String openStatus;
	
	private SharePreferenceUtil preferences;
	
	private MyActivityManager activityManager = MyActivityManager.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_dingdan_list);		

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Done in onStart rather than onCreate, so the notification with id 2 is cleared on every
		// return to this screen, not just the first.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(2);
		activityManager.addActivity(this);
		preferences = new SharePreferenceUtil(PushOrderActivity.this,
				"config");
		// Must run before the branch below, which reads openStatus set here.
		loadPreferences();
		Intent intent = new Intent();
		if(uid != null && !uid.equals("") && zend != null && !zend.equals("")){
			
		}
		
			// Any value other than "1" takes the new-message path in the else branch.
			if (openStatus.equals("1")) {
				checkNetwork();
				if (networkConnected) {
					if (isAppInForeground(this)) {
						intent.setClass(this,
								DaiquedingActivity.class);
						// Zeroes the shared static counter in MQNewMessage before the order list
						// opens.
						MQNewMessage.dingdansize = 0;
						startActivity(intent);
						// Only the foreground branches delete the stored open status; the
						// SplashScreen branches leave it in place for a later start.
						preferences.delOpenStatus();
						finish();

					} else {
						intent.setClass(this, SplashScreen.class);
						startActivity(intent);
						finish();
					}
				} else {
					// Offline: the toast asks the user to check the network, no screen is opened
					// and this activity stays up.
					CommonUtil.showToast(PushOrderActivity.this, "网络未连接，请检查");
				}
			} else {
				checkNetwork();
				if (networkConnected) {
					if (isAppInForeground(this)) {
						intent.setClass(this,
								NewMessageActivity.class);
						startActivity(intent);
						preferences.delOpenStatus();
						finish();

					} else {
						intent.setClass(this, SplashScreen.class);
						startActivity(intent);
						finish();
					}
				} else {
					CommonUtil.showToast(PushOrderActivity.this, "网络未连接，请检查");
				}
			}
		
		
	}
	
	private void loadPreferences() {
		zend = preferences.getZend();
		uid = preferences.getUid();
		openStatus=preferences.getOpenStatus();

	}
	
	private void checkNetwork() {
		networkState = new NetworkState();
		networkConnected = NetworkState.checkNetwork(this);
	}

	  /** Whether this app's process is the one currently in the foreground. */
	  public static boolean isAppInForeground(Context context) {   
		  boolean isInForeground = false;  
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
		  List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();   
		  // Takes the first process whose name equals the package name and stops there; if no
		  // entry matches, the result stays false.
		  for (RunningAppProcessInfo processInfo : runningProcesses) {  
		   if (processInfo.processName.equals(context.getPackageName())) {      
		    // Only IMPORTANCE_FOREGROUND counts, so a process that is visible but not in the
		    // foreground yields false.
		    isInForeground = processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;  
		    break;     
		     }   
		   }    
		  return isInForeground;  
		 }
	  

}
