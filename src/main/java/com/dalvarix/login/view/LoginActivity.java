/*
 * Validates the login form and starts a LoginTask whose Message (what 1) goes to LoginHandler on
 * this activity's looper. The handler hides the progress dialog and then either clears loginTask
 * or calls onLoginSuccess. On success the profile is saved to the "config" preferences and the id
 * fields are copied for PushRegisterCallback. Push registration, MQCountService and
 * AppGroupActivity are then started and the screen finishes. A non-null loginTask blocks
 * overlapping attempts, and the back key must be pressed twice within 2000 ms to leave.
 */
package com.dalvarix.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.login.bean.User;
import com.dalvarix.login.task.LoginTask;
import com.dalvarix.mq.main.MQCountService;
import com.dalvarix.newapp.AppGroupActivity;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.UpdateManager;
import com.tencent.android.tpush.XGPushManager;

/**
 * Activity which displays a login screen to the user.
 */
public class LoginActivity extends BaseActivity implements
			android.view.View.OnClickListener {

	/**
	 * A dummy authentication store containing known user names and passwords.
	 */
	private static final String[] DEMO_CREDENTIALS = new String[] { "foo@example.com:hello", "bar@example.com:world" };

	/**
	 * The running login task; null when no login is in progress.
	 */
	LoginTask loginTask = null;

	// UI references.
	private String email;
	private String password;
	private SharePreferenceUtil prefs;
	private EditText emailView;
	private EditText passwordView;
	private Button signInButton;
	private Button loginButton;
	private TextView forgotPasswordView;
	private long lastBackTime = 0;
	private CustomProgressDialog progressDialog = null;
	private UpdateManager updateManager;
	
	/**
	 * Read by PushRegisterCallback once push registration succeeds, so onLoginSuccess must fill
	 * them before it calls registerPush.
	 */
	String userId;
	String userType;
	String userRnd;
	String userZend;
	
	private String pendingName;

	public static final String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";
	
	/**
	 * Built during field initialisation, so it binds to the thread that constructs the activity
	 * (the main thread), and results are handled there.
	 */
	Handler handler = new LoginHandler(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	private void initViews() {
		// Set up the login form.
		email = getIntent().getStringExtra(EXTRA_EMAIL);
		emailView = (EditText) findViewById(R.id.email);
		// The account is typed on a phone keypad.
		emailView.setInputType(InputType.TYPE_CLASS_PHONE);
		emailView.setText(email);

		passwordView = (EditText) findViewById(R.id.password);
		// The keyboard action on the password field also triggers attemptLogin.
		passwordView.setOnEditorActionListener(new LoginEditorActionListener(this));

		signInButton = (Button) findViewById(R.id.sign_in_button);
		signInButton.setOnClickListener(this);

		forgotPasswordView = (TextView) findViewById(R.id.wangji_in_tv);
		forgotPasswordView.setOnClickListener(this);
		// Preference file that onLoginSuccess writes the profile into.
		prefs = new SharePreferenceUtil(this, "config");
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (missing fields, short password), the
	 * errors are presented and no actual login attempt is made.
	 */
	public void attemptLogin() {
		// A running task means a request is in flight, so repeated taps do nothing. Only
		// LoginHandler clears it, on failure; on success the activity finishes with it still set.
		if (loginTask != null) {
			return;
		}

		// Reset errors.
		emailView.setError(null);
		passwordView.setError(null);

		// Store values at the time of the login attempt.
		email = emailView.getText().toString();
		password = passwordView.getText().toString();

		boolean cancel = false;
		// The email check runs last, so when both fields fail the email field gets focus. For
		// example, with both fields empty, both show errors and the cursor goes to email.
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			String reason = getString(R.string.error_field_required);
			showFieldError(passwordView, reason);
			focusView = passwordView;
			cancel = true;
		} else if (password.length() < 4) {
			String reason = getString(R.string.error_invalid_password);
			showFieldError(passwordView, reason);
			focusView = passwordView;
			cancel = true;
		}

		// Check that an account was entered.
		if (TextUtils.isEmpty(email)) {
			String reason = getString(R.string.error_field_required);
			showFieldError(emailView, reason);
			focusView = emailView;
			cancel = true;
		} 
		
		if (cancel) {
			// There was an error; don't attempt login and focus the
			// field with an error.
			focusView.requestFocus();
		} else {
			showProgress();
			// The Message targets handler with what 1, which LoginHandler reads as a User, or null
			// on a network failure.
			loginTask = new LoginTask(handler.obtainMessage(1), email, password);
			loginTask.execute();
		}
	}

	/**
	 * Colours the whole reason gray with a span from 0 to its length, then shows it as the field's
	 * error popup.
	 */
	private void showFieldError(EditText et, String reason) {
		ForegroundColorSpan fgcspanReason = new ForegroundColorSpan(Color.GRAY);
		SpannableStringBuilder ssbReason = new SpannableStringBuilder(reason);
		ssbReason.setSpan(fgcspanReason, 0, reason.length(), 0);
		et.setError(ssbReason);
	}
	
	/**
	 * String concatenation stores ints as text, e.g. uid 42 becomes "42".
	 */
	final void onLoginSuccess(User result) {
		prefs.setUid(result.uid + "");
		prefs.setMobile(result.mobile);
		prefs.setZend(result.zend);
		prefs.setUserName(result.username);
		prefs.setUtype(result.utype);
		prefs.setUrnd(result.urnd);
		prefs.setUzend(result.uzend);
		prefs.setDaiquerennum(result.daiquerennum + "");
		prefs.setHeadurl(result.headpic);
		
		// Kept on the activity because PushRegisterCallback reads them later, when registration
		// completes.
		userId = result.uid + "";
		userType = result.utype;
		userRnd = result.urnd;
		userZend = result.uzend;
		
		XGPushManager.registerPush(this, new PushRegisterCallback(this)); // 注册推送服务
		Intent service = new Intent(LoginActivity.this, MQCountService.class);
		startService(service); // 启动消息推送服务
		startActivity(new Intent(LoginActivity.this, AppGroupActivity.class));
		// Finishing removes the login screen from the back stack.
		finish();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden after every sign-in tap, whether or not validation passed.
		if (v.getId() == signInButton.getId()) {
			attemptLogin();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			passwordView.setCursorVisible(false);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} else if (v.getId() == forgotPasswordView.getId()) {
			Intent intent = new Intent(LoginActivity.this, ResetActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rs = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long clickTime = System.currentTimeMillis();
			// Pressing back at the start, or more than 2000 ms after the last press, shows a toast
			// and records the time. For example, presses at t and t+1500 ms exit, while t+2500 ms
			// only toasts again.
			if (clickTime - lastBackTime > 2000) {
				Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			rs = super.onKeyDown(keyCode, event);
		}
		// True for back keeps the system from handling it.
		return rs;
	}
	
	/**
	 * Static helper that hides the keyboard for any view's window.
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	private void showProgress() {
		// The dialog is created lazily and reused while it exists.
		if(progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
	}
	
	/**
	 * Nulling the dialog makes the next showProgress build a fresh one.
	 */
	final void dismissProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
            progressDialog = null;
        }
	}
	
}
