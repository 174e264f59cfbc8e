/*
 * Shows a push-notification switch and tells the server to bind or unbind this device's push token
 * when it changes. onCreate loads the saved identity and push flag from the "config" preferences
 * and sets the switch from that flag. OnChanged sends a request only when the new switch state
 * differs from pushEnabled. This file never writes pushEnabled after loadPrefs, so that comparison
 * uses the value loaded at creation. Results go to the success and error listener classes.
 */
package com.dalvarix.mq.main;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyApplication;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.WiperSwitch;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：App消息推送的开关界面
 */
public class SettingActivity extends BaseActivity implements
		WiperSwitch.OnChangedListener {
	/** mq用户基本信息 */
	private String uid;
	private String userType; 
	private String userRnd; 
	private String userZend; 
	private String deviceToken; // 用户设备号
	private RequestQueue requestQueue; // 网络请求
	boolean pushEnabled;// 是否开启了推送，false为关闭状态，true为开启状态
	SharePreferenceUtil prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// 获取deviceToken
		deviceToken = XGPushConfig.getToken(MyApplication.getInstance());
		prefs = new SharePreferenceUtil(SettingActivity.this, "config");
		// 网络请求队列
		requestQueue = Volley.newRequestQueue(SettingActivity.this);
		// Must run before setChecked, which shows the loaded pushEnabled value.
		loadPrefs();
		WiperSwitch wiperSwitch = (WiperSwitch) findViewById(R.id.wiper_setting);
		wiperSwitch.setChecked(pushEnabled);
		wiperSwitch.setOnChangedListener(this);
	}

	/**
	 * 函数描述：开关改变状态触发事件
	 */
	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		Log.d("TAG", "开关：" + checkState);
		// Switching on while pushEnabled is already true, or off while it is false, sends nothing.
		if (checkState) {
			if (!pushEnabled) {
				bindDeviceToken(); // 绑定设备
			}
		} else {
			if (pushEnabled) {
				unbindDeviceToken(); // 解绑设备
			}
		}
	}

	/**
	 * 函数描述：发送设备号给服务器进行设备号的绑定
	 */
	private void bindDeviceToken() {
		NetworkState networkstate = new NetworkState();
		Boolean isNetConnected = networkstate.checkNetwork(SettingActivity.this);
		if (isNetConnected) {
			// A null or empty token sends nothing and shows no message.
			if (deviceToken != null && !deviceToken.equals("")) {
				Map<String, String> mapHeader = new HashMap<String, String>();
				mapHeader.put("action", "bind_devicetoken");
				mapHeader.put("uid", uid);
				mapHeader.put("utype", userType);
				mapHeader.put("urnd", userRnd);
				mapHeader.put("uzend", userZend);
				mapHeader.put("devicetoken", deviceToken);
				mapHeader.put("msgcount", "0");
				mapHeader.put("os", "1");
				GsonRequest<OnLineBean> request = new GsonRequest<OnLineBean>(
						"https://chat-server.example:8080/webim2/app.do", OnLineBean.class,
						new SettingOpenSuccessListener(
								SettingActivity.this), new SettingOpenErrorListener(
								SettingActivity.this), mapHeader);
				requestQueue.add(request);
			}
		}else {
			CommonUtil.showToast(SettingActivity.this, "网络未连接，请检查");
		}
		
	}

	/**
	 * 函数描述：解绑devicetoken
	 */
	private void unbindDeviceToken() {
		// Reads the current token rather than the one saved in onCreate.
		String newDeviceToken = XGPushConfig.getToken(MyApplication.getInstance());
		NetworkState networkstate = new NetworkState();
		Boolean isNetConnected = networkstate.checkNetwork(SettingActivity.this);
		if (isNetConnected) {
			if (newDeviceToken != null && !newDeviceToken.equals("")) {
				Map<String, String> mapHeader = new HashMap<String, String>();
				mapHeader.put("action", "unbind_devicetoken");
				mapHeader.put("devicetoken", newDeviceToken);
				// Unbinding sends only the token and fixed fields, with no user identity.
				mapHeader.put("type", "1");
				mapHeader.put("os", "1");
				GsonRequest<OnLineBean> request = new GsonRequest<OnLineBean>(
						"https://chat-server.example:8080/webim2/app.do", OnLineBean.class,
						new SettingCloseSuccessListener(
								SettingActivity.this), new SettingCloseErrorListener(
								SettingActivity.this), mapHeader);
				requestQueue.add(request);
			}
		}else {
			CommonUtil.showToast(SettingActivity.this, "网络未连接，请检查");
		}
		
	}
	
	private void loadPrefs() {
		uid = prefs.getUid();
		userType = prefs.getUtype();
		userRnd = prefs.getUrnd();
		userZend = prefs.getUzend();
		pushEnabled = prefs.getOpenXg();
	}
}
