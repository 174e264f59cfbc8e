/*
 * Launch screen: registers the push service, fades in the logo, reports the device and version
 * through AppLogTask when the network is up, restores the saved login, and schedules
 * SplashJumpTask three seconds later. The reply reaches SplashHandler as message 2 and may open
 * login first. The handler and the jump task read this screen's package-private fields prefs,
 * sessionKey, secondaryKey and revisedStatus.
 */
package com.dalvarix.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.d.a.g;
import com.dalvarix.R;
import com.dalvarix.login.task.AppLogTask;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.Update;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class SplashScreen extends BaseActivity {

	SharePreferenceUtil prefs;
	//用于存储用户信息
	private String uid = null, zend = null;
	String sessionKey = null ,secondaryKey = null;
	
	private Boolean guideOpened = false;// 默认为false
	
	private final int initialState = 0;
	
	/**
	 * Created during construction on the main thread, so its messages run there.
	 */
	Handler handler = new SplashHandler(this);

	public MyActivityManager activityManager = MyActivityManager.getInstance();

	private ImageView logo;

	int revisedStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);			
		
		//注册推送服务
		Context context = getApplicationContext();
        XGPushManager.registerPush(context);
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
        
		g.d(this);
		
		activityManager.addActivity(this);
		//初始化界面的logo
		logo = (ImageView) findViewById(R.id.img_splash_logo);
		
		prefs = new SharePreferenceUtil(this, "config");
		
		//加载动画
		startLogoAnimation();
		
		NetworkState ns = new NetworkState();
		boolean state = ns.checkNetwork(this);
		// Without a network the report is skipped, but the timed jump still runs.
		if (state) {
			//发送设备及版本信息
			checkVersion();
		} else {
			Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
		
		//登录信息恢复
		restoreSession();
		
		new Handler()
				.postDelayed(
						new SplashJumpTask(this),
						3000);
	}

	
	
	// 内存回收问题
	@Override
	protected void onDestroy() {
		
		View view = this.findViewById(R.id.ll_splash_all_bg);
		// The cast assumes the layout gives this view a bitmap background. Detaching it and
		// recycling frees the pixels when the screen closes.
		BitmapDrawable drawable = (BitmapDrawable) view.getBackground();
		view.setBackgroundResource(0);
		drawable.setCallback(null);
		Bitmap bitmap = drawable.getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
		
		super.onDestroy();
	}


	private String imei, appVersion,deviceModel;

	/**
	 * Sends the IMEI, version name and brand plus model through AppLogTask, passing message 2 from
	 * handler so the reply reaches SplashHandler.
	 */
	public void checkVersion() {
		// 获取IMEI
		imei = getImei();
		// 获取版本号
		appVersion = Update.getVerName(this);

		// 获取手机型号
		deviceModel = getDeviceModel();
		//  发送AppLogTask开始
		new AppLogTask(handler.obtainMessage(2), imei, appVersion, deviceModel,
				0).execute();
	}

	private void restoreSession() {
        zend =prefs.getZend();
        uid =prefs.getUid();
        secondaryKey = prefs.getUzend();
        sessionKey = uid + zend;	
        
        
        // The flag is set to true before it is read back, so guideOpened ends up true.
        prefs.setGuideOpen(true);
		this.guideOpened = prefs.getGuideOpen();
		
		int openNum = prefs.getOpenNum();
		// The count only grows once it is non-zero: a stored 3 becomes 4, while 0 stays 0.
		if (openNum != 0) {
			prefs.setOpenNum(openNum + 1);
		}
        
	}
	
	private String getImei() {
		// 获取imei
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	private String getDeviceModel() {
		// 获取手机型号
		return Build.BRAND + " " + Build.MODEL;
	}

	// 闪屏加载
	public void startLogoAnimation() {
		Animation mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.splashalpha);
		logo.startAnimation(mAnimation);
	}

}
