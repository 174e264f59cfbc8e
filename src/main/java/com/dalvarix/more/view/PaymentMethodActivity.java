/*
 * Lets the user view and change where payouts are sent: an Alipay account or a bank card. onCreate
 * binds the views, creates the Volley queue, loads uid and zend, and requests the saved method,
 * whose reply is parsed as Payment and handed to PaymentInfoSuccessListener. fillAlipayInfo and
 * fillBankInfo refill the form from saved data. Tapping a tab calls selectType, which sets
 * currentType and lets setUserMode switch the labels, the bank-name row and chargeType. The submit
 * button checks that every shown field is filled, opens a progress dialog and posts the form with
 * submitPayment, and hideProgress closes that dialog.
 */
package com.dalvarix.more.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.more.pojo.Payment;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class PaymentMethodActivity extends BaseActivity implements
		View.OnClickListener {

	// 1：支付宝，3：银行卡
	private int chargeType = 3;
	public String payeeName;
	public String bankName;
	public String accountNumber;
	public String idCard;
	/**
	 * Text put back into the account field when selectType returns to the saved type; it starts
	 * empty.
	 */
	public String prefillText = "";
	public int selectedTab;
	public int selectedIndex;
	public String pendingAccount;
	public String pendingId;
	public String pendingName;

	private RequestQueue requestQueue;
	private String uid = null;
	private String zend = null;
	MyActivityManager activityManager = MyActivityManager.getInstance();
	private TextView tvTitle;
	private TextView tvTip;
	private TextView tvPayeeLabel;
	private TextView tvAccountLabel;
	private TextView tvIdLabel;
	private EditText etPayeeName;
	private EditText etBankName;
	private EditText etAccountNumber;
	private EditText etIdCard; 
	private View bankLayout;
	private CustomProgressDialog progressDialog = null;
	private Button btnSubmit;
	private Button btnBack;
	TextView tvBankCard;
	private TextView tvAlipay;
	/**
	 * The tab currently shown. It is 0 until a tab is tapped or saved data is filled in, and while
	 * it is 0 the submit button does nothing, because onClick only handles 1, 2 and 3.
	 */
	private int currentType = 0;
	/**
	 * Type of the saved payment method, set by fillAlipayInfo (to its alipayType) or by
	 * fillBankInfo (to 0); selectType compares against it.
	 */
	private int selectedType = 0;
    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    ScrollView contentScroll;
	/**
	 * The views must exist before the info request, because the fill methods write into them, and
	 * loadPreferences must run before loadPaymentInfo so the request carries uid and zend.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_method);
		activityManager.addActivity(this);
		initViews();
		// 网络请求
		requestQueue = Volley.newRequestQueue(this);
		loadPreferences();
		loadPaymentInfo();

	}

	private void initViews() {
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("收款方式");
		btnBack = (Button) findViewById(R.id.btn_paymentmethod_back);
		btnBack.setOnClickListener(this);
		tvPayeeLabel = (TextView) findViewById(R.id.tv_shoukuan_name);
		tvAccountLabel = (TextView) findViewById(R.id.tv_shoukuan_username);
		etPayeeName = (EditText) findViewById(R.id.et_shoukuan_name);
		etBankName = (EditText) findViewById(R.id.et_shoukuan_bank);
		etAccountNumber = (EditText) findViewById(R.id.et_shoukuan_username);
		etIdCard = (EditText) findViewById(R.id.et_shoukuan_id);
		bankLayout = (LinearLayout) findViewById(R.id.ly_shoukuan_bank);
		tvTip = (TextView) findViewById(R.id.tv_shoukuan_tishi);

		btnSubmit = (Button) findViewById(R.id.btn_shoukuan_xiugai);
		btnSubmit.setOnClickListener(this);

		tvAlipay = (TextView) findViewById(R.id.tv_payment_zfb);
		tvAlipay.setOnClickListener(this);
		tvBankCard = (TextView) findViewById(R.id.tv_payment_yhk);
		tvBankCard.setOnClickListener(this);
		tvIdLabel = (TextView) findViewById(R.id.tv_shoukuan_idshow);
		contentScroll=(ScrollView) findViewById(R.id.sl_shoukuan_have);
		loadingLayout=(LinearLayout) findViewById(R.id.ll_shoukuan_load);
		emptyLayout=(LinearLayout) findViewById(R.id.ll_shoukuan_null);
	}

	/**
	 * 设置当前选择的模式（支付宝 vs 银行卡），并更新用户模式
	 * 
	 * @param type 1：支付宝，其他：银行卡
	 */
	public void selectType(int type) {
		// Going back to the saved type restores prefillText, and any other type clears the account
		// field. E.g. after fillAlipayInfo with type 1, tapping the bank tab (3) empties the
		// field, and tapping the Alipay tab again puts prefillText back.
		if (selectedType == type) {
			etAccountNumber.setText(prefillText);
		} else {
			etAccountNumber.setText(null);
		}

		currentType = type;
		setUserMode();
	}

	/**
	 * 根据用户当前输入模式设置UI元素，区分支付宝、银行汇款
	 */
	private void setUserMode() {
		// Only type 1 hides the tip and the bank-name row. Every other value, 2 included, shows
		// them and sets chargeType to 3, which submitPayment sends.
		if (currentType == 1) {
			tvTip.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			tvPayeeLabel.setText("收款人姓名：");
			tvAccountLabel.setText("支付宝帐号：");
			tvIdLabel.setText("身份证号码：");
			chargeType = 1;
		} else {
			tvTip.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.VISIBLE);
			tvPayeeLabel.setText("开户姓名：");
			tvAccountLabel.setText("收款账号：");
			tvIdLabel.setText("身份证号：");
			chargeType = 3;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// All four fields are read and trimmed before the dispatch, so input of only spaces counts
		// as empty and submitPayment sends the trimmed text.
		payeeName = etPayeeName.getText().toString().trim();
		accountNumber = etAccountNumber.getText().toString().trim();
		idCard = etIdCard.getText().toString().trim();
		bankName = etBankName.getText().toString().trim();
		if (v.getId() == R.id.btn_paymentmethod_back) {
			onBackPressed();
		} else if (v.getId() == R.id.btn_shoukuan_xiugai) {
			// Bank mode needs all four fields; the first empty one shows the same toast and stops
			// the submit.
			if (currentType == 3) {
				if (payeeName == null || payeeName.length() == 0) {
					// 不完整信息提交后提醒
					showIncompleteToast();
				} else if (accountNumber == null || accountNumber.length() == 0) {
					showIncompleteToast();
				} else if (idCard == null || idCard.length() == 0) {
					showIncompleteToast();
				} else if (bankName == null || bankName.length() == 0) {
					showIncompleteToast();
				} else {
					showProgress();
					submitPayment();
				}
			} else if (currentType == 1
					|| currentType == 2) {
				// The bank-name row is hidden in these modes, so a single space is sent in its
				// place and only three fields are checked.
				bankName = " ";
				if (payeeName == null || payeeName.length() == 0) {
					showIncompleteToast();
				} else if (accountNumber == null || accountNumber.length() == 0) {
					showIncompleteToast();
				} else if (idCard == null || idCard.length() == 0) {
					showIncompleteToast();
				} else {
					showProgress();
					submitPayment();
				}
			}
		} else if (v.getId() == R.id.tv_payment_zfb) {
			// Both tabs are reset to the unselected style first, and then the tapped one is
			// highlighted.
			resetTabColors();
			tvAlipay.setBackgroundResource(R.drawable.inquire_btn_press);
			tvAlipay.setTextColor(android.graphics.Color.WHITE);
			selectType(1);
		} else if (v.getId() == R.id.tv_payment_yhk) {
			resetTabColors();
			tvBankCard.setBackgroundResource(R.drawable.inquire_btn_press);
			tvBankCard.setTextColor(android.graphics.Color.WHITE);
			selectType(3);
		}
	}

	private void showIncompleteToast() {
		Toast.makeText(this, "本页所有选项均为必填选项，请核实！", Toast.LENGTH_SHORT).show();
	}

	private void loadPreferences() {
		SharePreferenceUtil util = new SharePreferenceUtil(this, "config");
		zend = util.getZend();
		uid = util.getUid();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * 加载上次提交的支付宝用户信息
	 * 
	 */
	@SuppressLint("ResourceAsColor")
	void fillAlipayInfo(String payeename, String account,
			int editIdCard, String idCard, int alipayType) {
		// selectType runs before the fields are filled, so the account text it sets is then
		// overwritten by account. A nonzero editIdCard also locks the ID field, which shows idCard
		// either way. The Alipay tab is highlighted only when alipayType is 1.
		selectedType = alipayType;
		if (selectedType == 1) {
			tvAlipay.setBackgroundResource(R.drawable.inquire_btn_press);
			tvAlipay.setTextColor(android.graphics.Color.WHITE);
		}
		selectType(selectedType);
		if (editIdCard != 0) {
			etIdCard.setText(idCard);
			etIdCard.setEnabled(false);
		} else {
			etIdCard.setText(idCard);
		}
		etPayeeName.setText(payeename);
		etAccountNumber.setText(account);
	}

	/**
	 * 加载上次提交的银行用户信息
	 * 
	 */
	@SuppressLint("ResourceAsColor")
	void fillBankInfo(String payeename, String banknum,
			String bankname, int editIdCard, String idCard) {
		// A selectedType of 0 never equals 3, so selectType clears the account field before
		// banknum is written into it, and any later tap on the bank tab clears it again.
		selectedType = 0;
		tvBankCard.setBackgroundResource(R.drawable.inquire_btn_press);
		tvBankCard.setTextColor(android.graphics.Color.WHITE);
		selectType(3);
		if (editIdCard != 0) {
			etIdCard.setText(idCard);
			etIdCard.setEnabled(false);
		} else {
			etIdCard.setText(idCard);
		}
		etPayeeName.setText(payeename);
		etPayeeName.setSelection(payeename.length()); // 设置光标到末尾
		etAccountNumber.setText(banknum);
		etBankName.setText(bankname);
	}

	@SuppressLint("ResourceAsColor")
	private void resetTabColors() {
		tvAlipay.setBackgroundResource(R.drawable.inquire_btn_white);
		tvAlipay.setTextColor(getResources().getColor(R.color.jacinth));
		tvBankCard.setBackgroundResource(R.drawable.inquire_btn_white);
		tvBankCard.setTextColor(getResources().getColor(R.color.jacinth));
	}

	public void submitPayment() {
		// chargeType comes from the last setUserMode call, and bankName is a single space outside
		// bank mode. The reply is parsed as Revise and handed to ChargeSaveSuccessListener, or
		// failures to ChargeSaveErrorListener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		params.put("chargetype", String.valueOf(chargeType));
		params.put("uname", payeeName);
		params.put("bankname", bankName);
		params.put("banknum", accountNumber);
		params.put("idcard", idCard);

		GsonRequest<Revise> request = new GsonRequest<Revise>(
				"https://appapi.lodging.example/server/app_user/api.do?op=savecharge",
				Revise.class, new ChargeSaveSuccessListener(this),
				new ChargeSaveErrorListener(this), params);
		requestQueue.add(request);
	}

	/**
	 * 请求上次支付方式情况
	 */
	public void loadPaymentInfo() {
		// Sends only uid and zend; the saved method comes back parsed as Payment.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		GsonRequest<Payment> request = new GsonRequest<Payment>(
				"https://appapi.lodging.example/server/app_user/api.do?op=mycharge",
				Payment.class, new PaymentInfoSuccessListener(this),
				new PaymentInfoErrorListener(this), params);
		requestQueue.add(request);
	}

	/**
	 * Show progress indicator.
	 */
	private void showProgress() {
		// The dialog is created once and reused until hideProgress drops it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	/**
	 * Hide progress indicator.
	 */
	final void hideProgress() {
		// Does nothing when no dialog exists. Clearing the reference makes the next showProgress
		// build a new dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
