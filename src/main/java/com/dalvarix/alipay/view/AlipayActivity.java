/*
 * Runs the payment screen for one order: onCreate reads the order fields from the launching
 * Intent, shows the amounts and reads uid and zend from the "config" preferences. Each payment row
 * starts a task with a Message from handler (what 1 web, 2 client, 3 CFT web), and handler reads
 * msg.obj as a JSON string. For the web options, status 0 opens WebViewActivity with the returned
 * url. For the client option, the returned sign is appended to the order string from
 * getNewOrderInfo, and quickPay hands it to AliPay.pay on a background thread that posts the raw
 * result to mHandler, which parses it with Result, shows the status text and closes the screen.
 * Status 90 from any option goes to chaoshi, which opens LoginActivity.
 */
package com.dalvarix.alipay.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.dalvarix.R;
import com.dalvarix.alipay.pojo.GetPrivateKey;
import com.dalvarix.alipay.pojo.WapAlipaypojo;
import com.dalvarix.alipay.task.CftWapAlipayTask;
import com.dalvarix.alipay.task.QuickAlipayTask;
import com.dalvarix.alipay.task.WapAlipayTask;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * 必须进行签名后才能进行订单支付的操作
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_back;
	// UI
	private TextView tv_zonge,tv_zubi,tv_yingfu;
	private RelativeLayout rl_wangye,rl_kehuduan,rl_cft_wangye;
	// Alipay
	private static final int RQF_PAY = 1;
	public String uid = null;		//获取uid
	public String zend = null;		//获取zend
	
	/**
	 * Order string for client payment: set by getNewOrderInfo on each client click, extended with
	 * the sign in handler case 2, and copied by quickPay.
	 */
	String info;
	String sign = null;
	/**
	 * Filled from Intent extras in onCreate; a missing extra stays null, and getNewOrderInfo then
	 * writes the text null into the order string.
	 */
	private String orderid,ordernum,accounts,prepay_price,subject,zonge;
	public int zhuangtai1 ;
	
	private CustomProgressDialog progressDialog = null;
	private MyActivityManager mam = MyActivityManager.getInstance();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		
		mam.addActivity(this);
		// 获取传递过来的参数
		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");		// 订单编号
		ordernum = intent.getStringExtra("ordernum");	// 订单号
		prepay_price = intent.getStringExtra("amount");	// 支付金额
		accounts=intent.getStringExtra("accounts");		//支付麦币
		subject = intent.getStringExtra("subject");		//订单标题
		zonge = intent.getStringExtra("zonge");			//麦币总额
		// Must run after the extras are read, since it sets the three amount TextViews from them.
		initUI();	//初始化UI
		// Loads uid and zend before any click, because the web tasks are built with them.
		loginStatus();
	}
	/**
	 * 初始化UI界面
	 */
	private void initUI() {
		btn_back = (Button) findViewById(R.id.btn_alipay_back);
		btn_back.setOnClickListener(this);
		// 获取控件
		tv_zonge = (TextView) findViewById(R.id.tv_alipay_zonge);
		tv_zonge.setText(zonge);	//麦币总额
		tv_zubi = (TextView) findViewById(R.id.tv_alipay_zubi);
		tv_zubi.setText(accounts);	//支付麦币
		tv_yingfu = (TextView) findViewById(R.id.tv_alipay_yingfu);
		tv_yingfu.setText(prepay_price);	//本次支付
		
		// 网页支付
		rl_wangye = (RelativeLayout) findViewById(R.id.rl_alipay_wangye);
		rl_wangye.setOnClickListener(this);
		rl_cft_wangye = (RelativeLayout) findViewById(R.id.rl_cft_wangye);//财富通
		rl_cft_wangye.setOnClickListener(this);
		// 客户端支付
		rl_kehuduan = (RelativeLayout) findViewById(R.id.rl_alipay_kehuduan);
		rl_kehuduan.setOnClickListener(this);
	}
	
	/**
	 * 获取登录的当前状态是否活跃
	 */
	private void loginStatus(){
		SharePreferenceUtil sp = new SharePreferenceUtil(this,"config");
		uid = sp.getUid();
		zend = sp.getZend();
		return;
	}
	
	/**
	 * Each payment row shows the progress dialog, then starts one task whose Message id selects
	 * the handler case that reads the reply.
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.rl_alipay_wangye){
			// 网页支付接口请求
			startProgressDialog();
			// RQF_PAY is 1, so this reply lands in case 1 of handler; mHandler is a separate
			// Handler that uses the same id for client-pay results.
			new WapAlipayTask(handler.obtainMessage(RQF_PAY),uid,zend,orderid).execute();
		}else{
			// 支付宝客户端接口请求
			if(v.getId() == R.id.rl_alipay_kehuduan){
				// 安全支付接口请求
				startProgressDialog();
				// 获取订单号信息
				info = getNewOrderInfo();		// 生成订单信息
				// info is built on the line above before the task starts, because case 2 of
				// handler appends the sign to it.
				new QuickAlipayTask(handler.obtainMessage(2),ordernum,subject,orderid,prepay_price).execute();
			}else if(v.getId() == R.id.rl_cft_wangye){
				//财富通网页支付API
				startProgressDialog();
				
				new CftWapAlipayTask(handler.obtainMessage(3),uid,zend,orderid).execute();
			}else if(v.getId() == R.id.btn_alipay_back){	// 左上角返回
				onBackPressed();
			}
		}
	}
	
	// 返回重复支付
	public void onBackPressed() {
		// Closes this screen instead of leaving it on the back stack.
		finish();
		super.onBackPressed();
	}
	/**
	 * 处理网页支付跳转
	 * @param url 
	 * 支付跳转页面地址
	 */
	final void wapUrl(String url){
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(AlipayActivity.this, WebViewActivity.class);
		startActivity(intent);
		// Finishing here removes this screen, so leaving the web page does not return to the
		// payment choices.
		finish();
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and can open activities and show toasts directly; msg.what picks
	 * which task replied.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 1:{	// 网页支付
				// 获取支付接口地址
				String result = msg.obj.toString();
				Gson converter = new Gson();
				// Status 0 means the reply carries a payment url; 90 sends the user to login via
				// chaoshi; any other status only shows message in a toast.
				WapAlipaypojo wap = converter.fromJson(result,WapAlipaypojo.class);
				int status = wap.status;
				String message = wap.message;
				String url = wap.url;
				if(status == 0){
					wapUrl(url);
				}else{
					if(status == 90){
						CommonUtil.showToast(AlipayActivity.this, message);
						chaoshi();
					}else{
						Toast.makeText(AlipayActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}
				stopProgressDialog();
				break;
			}
			case 2:{	// 客户端支付
				String result = msg.obj.toString();
				Gson converter = new Gson();
				GetPrivateKey sign1 = converter.fromJson(result, GetPrivateKey.class);
				// The client-pay reply carries its status in the count field, handled with the
				// same 0 and 90 rules as the web cases.
				int status = sign1.count;
				String message = sign1.message;
				if(status == 0){
					sign = URLEncoder.encode(sign1.sign);
					// Finishes the signed order string, for example
					// ...&it_b_pay="30m"&sign="<encoded sign>"&sign_type="RSA"; URLEncoder.encode
					// turns characters such as + and / in the sign into %2B and %2F.
					info += "&sign=\"" + sign + "\"&" + getSignType();
					// quickPay copies info when it starts, so it must run after the sign is
					// appended.
					quickPay();
					stopProgressDialog();
				}else{
					if(status == 90){
						CommonUtil.showToast(AlipayActivity.this, message);
						chaoshi();
					}else{
						stopProgressDialog();
						Toast.makeText(AlipayActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 3:{	//财富通网页支付
				// 获取支付接口地址
				String result = msg.obj.toString();
				Gson converter = new Gson();
				WapAlipaypojo wap = converter.fromJson(result,WapAlipaypojo.class);
				int status = wap.status;
				String message = wap.message;
				String url = wap.url;
				if(status == 0){
					wapUrl(url);
				}else{
					if(status == 90){
						CommonUtil.showToast(AlipayActivity.this, message);
						chaoshi();
					}else{
						Toast.makeText(AlipayActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}
				stopProgressDialog();				
			}break;
			default:
				break;
			}
        }
    }; 
    /**
     * 处理客户端支付返回的结果
     */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Only replies with what RQF_PAY are parsed; Result takes the raw string returned by
			// AliPay.pay.
			Result Rs = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				Rs.parseResult();
				//显示支付结果
				Toast.makeText(AlipayActivity.this, Rs.resultStatusStr, Toast.LENGTH_SHORT).show();
				// The screen closes after any result, success or not, once the status text is
				// shown.
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * get the sign type we use.
	 * 
	 */
	final String getSignType() {
		// Appended after the sign in handler case 2.
		return "sign_type=\"RSA\"";
	}
	/**
	 * 从订单构架信息
	 * @return 订单信息字符串
	 */
	private String getNewOrderInfo() {
		//支付宝订单编号
		StringBuilder sb = new StringBuilder();
		// Builds key="value" pairs joined by &, each value in double quotes, for example
		// out_trade_no="<ordernum>"; only the two URLs are URL-encoded, and the order fields go in
		// as they are. sign and sign_type are not added here.
		sb.append("partner=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(ordernum);									// 商户网站唯一订单号 
		sb.append("\"&subject=\"");
		sb.append(subject);										// 商品名称 
		sb.append("\"&body=\"");
		sb.append(orderid);										// 商品详情 
		sb.append("\"&total_fee=\"");
		sb.append(prepay_price);								// 商品金额
		sb.append("\"&notify_url=\"");
		sb.append(URLEncoder.encode("http://notify.example/pay/alipay_rsa/notify_url.php"));
		sb.append("\"&service=\"mobile.securitypay.pay");		// 接口名称
		sb.append("\"&_input_charset=\"UTF-8");					// 参数编码
		sb.append("\"&return_url=\"");							// 支付完成后跳转URL
		sb.append(URLEncoder.encode("http://m.example"));
		sb.append("\"&payment_type=\"1");						// 支付类型
		sb.append("\"&seller_id=\"");
		sb.append("seller@shop.example");						// 卖家支付宝账号
		sb.append("\"&it_b_pay=\"30m");		// 未付款交易的超时时间
		sb.append("\"");
		return new String(sb);
	}
	
	/**
	 * 在后台线程中用已签名的订单信息发起支付
	 * 
	 * @see getNewOrderInfo()
	 * @see getSignType()
	 */
	final void quickPay() {
		try {
			// start the pay.
			final String orderInfo = info;

			// AliPay.pay returns only when the payment flow ends, so it runs off the main thread
			// and the result travels back through mHandler.
			Thread payThread = new Thread() {
				public void run() {
					AliPay alipay = new AliPay(AlipayActivity.this, mHandler);

					String result = alipay.pay(orderInfo);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					// Posting to mHandler moves the Toast and finish back to the main thread.
					mHandler.sendMessage(msg);
				}
			};

			payThread.start();
		} catch (Exception e) {
			// Only errors while creating or starting the thread reach this catch; anything thrown
			// inside run happens on the other thread.
			e.printStackTrace();
			Toast.makeText(AlipayActivity.this, "Failure calling remote service",Toast.LENGTH_SHORT).show();
		}
	}
	// 超时退出
	final void chaoshi(){
		// Used on status 90: opens the login screen, then calls mam.exit and finishes this screen.
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		mam.exit(this);
		finish();
	}
	
	// 开始加载进度
	private void startProgressDialog(){
        // Created lazily and reused while shown; stopProgressDialog clears it so the next start
        // builds a new dialog.
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }
     
    // 停止加载进度
    final void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
