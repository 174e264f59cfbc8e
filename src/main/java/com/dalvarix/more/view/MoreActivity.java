/*
 * Menu screen that shows the stored username and sends button taps to other screens, to a logout
 * confirmation or to an update check. All buttons share one click listener and are told apart by
 * an integer tag set in initViews. The update check needs a network connection: it starts
 * CheckNewTask with a message for MoreHandler and shows a loading dialog. Nothing in this class
 * calls checkVersion or dismissLoading.
 */
package com.dalvarix.more.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.dingjin.view.MoneyShowActivity;
import com.dalvarix.more.task.CheckNewTask;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.LoadingDialog;
import com.dalvarix.util.NetworkUtil;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.VersionUpdater;

public class MoreActivity extends Activity implements View.OnClickListener {
	
	private Button backButton;
	private Button zhuxiaoButton;
	private Button feedbackButton;
	private Button checkNewButton;
	private Button aboutButton;
	private Button paymentButton;
	private Button myGainButton;
	private Button withdrawButton;
	private Button appraisalButton;
	
	private TextView titleView;
	private TextView usernameView;
	private String username = null;
	private LoadingDialog loadingDialog = null;
	private SessionManager userSession = SessionManager.getInstance();
	Handler handler = new MoreHandler(this);
	
	ConfigPrefs config;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		userSession.addActivity(this);
		initViews();
	}
	
	private void initViews(){
		// Must run before the username check below, which reads the field set here.
		loadUsername();
		//标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("更多");
		//顶部返回按钮
		backButton = (Button) findViewById(R.id.btn_more_back);
		backButton.setOnClickListener(this);
		// onClick dispatches on tags, not view ids: 1 logout, 2 update check, 3 feedback, 4 about,
		// 5 payment methods, 6 back, 7 gains, 8 withdrawal, 9 appraisals.
		backButton.setTag(6);
		//注销按钮
		zhuxiaoButton = (Button) findViewById(R.id.more_zhuxiao);
		zhuxiaoButton.setOnClickListener(this);
		zhuxiaoButton.setTag(1);
		//检查更新按钮
		checkNewButton = (Button) findViewById(R.id.checknewButton);
		checkNewButton.setOnClickListener(this);
		checkNewButton.setTag(2);
		//意见反馈
		feedbackButton = (Button) findViewById(R.id.userfeedbackButton);
		feedbackButton.setOnClickListener(this);
		feedbackButton.setTag(3);
		//关于
		aboutButton = (Button) findViewById(R.id.aboutButton);
		aboutButton.setOnClickListener(this);
		aboutButton.setTag(4);
		//我的获利
		myGainButton = (Button) findViewById(R.id.mygainButton);
		myGainButton.setOnClickListener(this);
		myGainButton.setTag(7);
		//我要提现
		withdrawButton = (Button) findViewById(R.id.tixianButton);
		withdrawButton.setOnClickListener(this);
		withdrawButton.setTag(8);
		//用户名
		if(username!=null){
			usernameView = (TextView) findViewById(R.id.more_username);
			usernameView.setText(username);
		}
		//收款管理按钮
		paymentButton = (Button) findViewById(R.id.shoukuanButton);
		paymentButton.setOnClickListener(this);
		paymentButton.setTag(5);
		//我的评价
		appraisalButton = (Button) findViewById(R.id.pingjiaButton);
		appraisalButton.setOnClickListener(this);
		appraisalButton.setTag(9);
	}
	
	private void loadUsername(){
		ConfigPrefs config = new ConfigPrefs(this, "config");
		username = config.getUsername();
	}
	
	@Override
	public void onClick(View v) {
		// Every view sent to this listener needs an Integer tag; a missing tag makes the unboxing
		// throw NullPointerException.
		int tag = (Integer)v.getTag();
		Intent intent = new Intent();
		if( tag == 1) {
			confirmLogout();
		} else if(tag == 2) {
			NetworkUtil networkUtil = new NetworkUtil();
			// Only the update check and the withdrawal screen (tag 8) need a connection; the other
			// entries open without one.
			if (networkUtil.isConnected(MoreActivity.this)) {
				showLoading();
				new CheckNewTask(handler.obtainMessage(1)).execute();
			} else {
				Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
			}
		} else if(tag == 3) {
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
		} else if(tag == 4) {
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
		} else if(tag == 5) {
			intent.setClass(this, PaymentMethodActivity.class);
			startActivity(intent);
		} else if(tag == 6) {
			onBackPressed();
		} else if(tag == 7) {
			intent.setClass(this, MyGainActivity.class);
			startActivity(intent);
		} else if(tag == 8) {
			NetworkUtil networkUtil = new NetworkUtil();
			if (networkUtil.isConnected(MoreActivity.this)) {
				intent.setClass(this, MoneyShowActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(MoreActivity.this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
			}
		} else if(tag == 9) {
			//评价
			intent.setClass(this, AppraisalShowActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	private VersionUpdater updater;
	/**
	 * Public entry point for the two version strings. Each call makes a new VersionUpdater and
	 * replaces any earlier one in the field.
	 */
	public void checkVersion(String currentVersion,String latestVersion) {
		updater = new VersionUpdater(MoreActivity.this);
		updater.checkUpdate(currentVersion,latestVersion);
	}
	
	/**
	 * Each dialog button gets a listener object that holds this activity; no logout step runs in
	 * this method.
	 */
	public void confirmLogout() {
		new AlertDialog.Builder(MoreActivity.this).setMessage("是否注销登录？")
				.setPositiveButton("确定", new LogoutConfirmListener(MoreActivity.this))
				.setNegativeButton("取消", new LogoutCancelListener(MoreActivity.this)).create().show();
	}
	
	private void showLoading(){
		// The dialog is made once and reused until dismissLoading clears the field.
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.create(MoreActivity.this);
			loadingDialog.setMessage("正在加载中...");
		}
		loadingDialog.show();
	}

	/**
	 * Package-private. Nulling the field makes the next showLoading create a new dialog, and a
	 * repeat call does nothing.
	 */
	final void dismissLoading(){
		if (loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
