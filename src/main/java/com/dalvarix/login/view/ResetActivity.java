/*
 * Password-reset screen. One tap sends a verification code to the phone (message 1) and starts a
 * 60-second countdown on the send-code view. Another tap submits phone, code and new password
 * (message 2). ResetHandler parses each reply, shows the server message, and calls onResetSuccess
 * or clearPasswordFields. Requests go out only when NetworkState reports a connection.
 */
package com.dalvarix.login.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.login.task.ForgetPasswordTask;
import com.dalvarix.login.task.SendVerifyCodeTask;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.TimeCount;

public class ResetActivity extends BaseActivity implements OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private TextView sendCodeView;
	private Button backButton;
	private Button submitButton;
	/**
	 * Replaced on each code request; TimeCount gets a 60000 ms total, a 1000 ms tick and the view
	 * it drives.
	 */
	private TimeCount countDown;
	private TextView countLabel;
	
	
	Handler handler = new ResetHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		initViews();
	}
	
	public void initViews() {
		backButton = (Button) findViewById(R.id.btn_chongzhi_back);
		backButton.setOnClickListener(this);
		
		sendCodeView = (TextView) findViewById(R.id.tv_chongzhi_yanzheng);
		sendCodeView.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.btn_chongzhi_xiugai);
		submitButton.setOnClickListener(this);		
		
		phoneEdit = (EditText) findViewById(R.id.et_chongzhi_telnum);
		// The phone number and the code both use a phone keypad.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		
		codeEdit = (EditText) findViewById(R.id.et_chongzhi_yanzheng);	
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		newPasswordEdit = (EditText) findViewById(R.id.et_chongzhi_newpass1);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_chongzhi_newpass2);		
	}

	@Override
	public void onClick(View v) {
		
		// All four fields are read on every click, whichever view was tapped.
		String phone = phoneEdit.getText().toString();		
		String code = codeEdit.getText().toString();
		String newpass = newPasswordEdit.getText().toString();
		String confirmpass = confirmPasswordEdit.getText().toString();
		
		NetworkState networkstate = new NetworkState();
		// Checked before either request is built; without a network no task runs and a toast is
		// shown.
		Boolean isNetworkAvailable = networkstate.checkNetwork(this);
		
		if (v.getId() == R.id.btn_chongzhi_back) {
			// 返回登录页面			
			onBackPressed();
	
		} 
		
		if (isNetworkAvailable) {
			
			if (v.getId() == sendCodeView.getId()) {	
				
				// Only emptiness is checked. The countdown starts before the request is sent, so
				// it runs whatever the reply.
				if (phone != null && phone.length() != 0) {					
					countDown = new TimeCount(60000L, 1000L, sendCodeView);
					countDown.start();				
					SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask(handler.obtainMessage(1), phone);				
					sendVerifyCodeTask.execute();
				} else {
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}		
				
			} else if (v.getId() == submitButton.getId()) {
				
				// Rejects a password that is exactly empty or exactly one space.
				if (newpass == null || newpass.equals("") || newpass.equals(" ")) {
					Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				} else {		
					// The confirmation must match exactly; phone and code are sent as typed,
					// unchecked.
					if (newpass.equals(confirmpass)) {				
						// 发送修改密码
						ForgetPasswordTask forgetPasswordTask = new ForgetPasswordTask(handler.obtainMessage(2),						
								phone, code, newpass);
						forgetPasswordTask.execute();					
					} else {
						Toast.makeText(this, "两次输入新密码不相同", Toast.LENGTH_SHORT).show();
					}			
				}		
			}	
		} else {
			if (!isNetworkAvailable) {				
				Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	/**
	 * Called by ResetHandler when the reset reply has status 0.
	 */
	final void onResetSuccess() {
		phoneEdit.setText("");
		codeEdit.setText("");
		clearPasswordFields();
		
		// 返回登录页面
		finish();
	}
	
	/**
	 * Called after a failed reset so the user retypes both passwords.
	 */
	final void clearPasswordFields() {
		newPasswordEdit.setText("");
		confirmPasswordEdit.setText("");
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
