/*
 * Shows the deposit screen: on creation it lays out the views, reads the stored user id and token,
 * and starts a deposit-info request whose reply goes to DingjinHandler as message 1. Taps are
 * handled only while a network connection exists. The withdraw button either sends a WithdrawTask,
 * whose reply comes back as message 2, or opens the payment-method page when no payment method is
 * set. The receive button opens the order list filtered by status "9", and both page changes
 * finish this screen.
 */
package com.dalvarix.dingjin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.dingdan.view.YiwanchengActivity;
import com.dalvarix.dingjin.task.DingjinInfoTask;
import com.dalvarix.dingjin.task.WithdrawTask;
import com.dalvarix.more.view.PaymentMethodActivity;
import com.dalvarix.util.DialogHelper;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.NetworkUtil;

/**
 * 主要功能：保证金的查看、提现、收取，跳转至支付方式设置页面、可收取订金订单列表页面
 * 包含类：DingjinHandler.java负责处理网络请求的返回信息
 */
public class DingjinActivity extends Activity implements View.OnClickListener {
	
	
	public DialogHelper dialogHelper;
	/**
	 * Built in a field initializer, so it exists before onCreate runs; the tasks report back
	 * through messages obtained from it, with what 1 for deposit info and 2 for withdrawal.
	 */
	Handler handler = new DingjinHandler(this);  //网络请求处理
	
	private String userId = null;//用户id
	private String token = null;    //访问密钥
	
	int withdrawAmount = 0;//提现金额
	String remark = " ";//提现备注
	
	TextView depositView;//保证金额控件
	LinearLayout dingjinLayout;//保证金布局控件
	
	private EditText amountInput,remarkInput;//提现金额、备注输入框控件
	private Button withdrawButton,receiveButton,submitButton;//保证金提现、收取、提交按钮
	/**
	 * Boxed flag that the withdraw tap unboxes, so it has to be non-null by then; nothing in this
	 * class assigns it.
	 */
	Boolean hasBankCard;//是否已设置支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingjin);
		initViews();//初始化控件
		// Must run before loadDingjinInfo, because the request is built from the userId and token
		// read here.
		loadConfig();//读取配置文件
		loadDingjinInfo();//加载保证金网络请求

	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		dialogHelper = new DialogHelper(DingjinActivity.this);
		if (submitButton != null) {
			submitButton.setOnClickListener(this);
		}
		depositView = (TextView) findViewById(R.id.tv_dingjin_zubi);
		amountInput = (EditText) findViewById(R.id.et_dingjin_jine);
		remarkInput = (EditText) findViewById(R.id.et_dingjin_beizhu);
		dingjinLayout = (LinearLayout) findViewById(R.id.lv_dingjin);
		withdrawButton = (Button) findViewById(R.id.btn_dingjin_tixian);
		withdrawButton.setOnClickListener(this);
		receiveButton = (Button) findViewById(R.id.btn_dingjin_shouqu);
		receiveButton.setOnClickListener(this);
	}
	
	/**
	 * 加载配置文件
	 */
	private void loadConfig() {
		ConfigPrefs prefs = new ConfigPrefs(DingjinActivity.this, "config");
		token = prefs.getToken();
		userId = prefs.getUserId();
	}

	/**
	 * 加载保证金网络请求
	 */
	final void loadDingjinInfo() {
		DingjinInfoTask task = new DingjinInfoTask(handler.obtainMessage(1), userId, token);//保证金网络请求
		task.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		/** 是否有网络连接 */
		Boolean isNetWork = NetworkUtil.isNetworkConnected(this);
		/** if有网络连接 */
		if(isNetWork){
			if (v.getId() == withdrawButton.getId()) {//提现
				if (hasBankCard) {
					String amountStr = amountInput.getText().toString();
					// Empty amount text shows a toast and sends nothing; otherwise the text goes
					// through Integer.parseInt, so it has to be a whole number such as "200", not
					// "200.5".
					if (amountStr != null && !amountStr.equals("") && amountStr.length() != 0) { //判断是否输入了提现金额
						withdrawAmount = Integer.parseInt(amountStr);
						remark = remarkInput.getText().toString();
						WithdrawTask task = new WithdrawTask(handler.obtainMessage(2), userId, token, withdrawAmount, remark);//提现网络请求
						task.execute();
					} else {
						Toast.makeText(DingjinActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
					}
				}else{//未设置支付方式时跳转至设置页面
					intent.setClass(DingjinActivity.this,PaymentMethodActivity.class);
					startActivity(intent);
					DingjinActivity.this.finish();
				}
			}else if (v.getId() == receiveButton.getId()) {//保证金收取
				intent.putExtra("title","可收取订金订单");
				// The order list receives a fixed title and status "9", and this screen is
				// finished so Back does not return to it.
				intent.putExtra("status","9");
				intent.setClass(DingjinActivity.this, YiwanchengActivity.class);
				startActivity(intent);
				DingjinActivity.this.finish();
			}
		}else {
			Toast.makeText(DingjinActivity.this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}

	
}
