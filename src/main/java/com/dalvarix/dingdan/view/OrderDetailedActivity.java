/*
 * Shows one order fetched by its id and lets the user confirm or refuse it, call the customer or
 * open a chat. onStart binds the views, shows a loading dialog, reads session values and sends the
 * detail request. OrderDetailResponseListener then calls showOrder, which also starts the avatar
 * download on the same request queue. Confirm and refuse run OrderCanPayTask, and its result comes
 * back through ReviseHandler as a message whose what is 1. showProgress creates the loading dialog
 * on demand and dismissProgress drops it; the network listeners and the handler all call
 * dismissProgress.
 */
package com.dalvarix.dingdan.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingdan.task.OrderCanPayTask;
import com.dalvarix.mq.main.MQHireWeiXinActivity;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.newapp.bean.NewOrderDetailedGBean;
import com.dalvarix.newapp.bean.NewOrdersDBean;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailedActivity extends BaseActivity implements
		View.OnClickListener{

	private TextView titleBarView;
	/**
	 * Customer phone number copied from the loaded order in showOrder; it stays null until a reply
	 * arrives.
	 */
	String mobile;
	/**
	 * Set by OrderDetailResponseListener. The chat button reads its headpic, and that button sits
	 * in telLayout, which stays hidden until showOrder makes it visible.
	 */
	NewOrdersDBean order;
	private Button detailBackButton,okButton,refuseButton,mqButton,mobileButton;
	private TextView orderNumView,addDateView,statusView,titleView,titleTwoView,totalView,advanceView,needPayView,
					 startTimeView,endTimeView,rentNumView,userNameView,userProvinceView,userCityView,contentView;
	ImageView userHeadImage;
	private LinearLayout telLayout;
	/**
	 * Shown by statusText for status 1, and hidden by ReviseHandler after a successful confirm or
	 * refuse.
	 */
	LinearLayout confirmLayout;
	/**
	 * 1 for confirm and 2 for refuse; passed to OrderCanPayTask.
	 */
	private int operationType;
	private String orderId;
	MyActivityManager activityManager = MyActivityManager
			.getInstance();
	private CustomProgressDialog dialog = null;
	/**
	 * Created with the activity on the main thread, so ReviseHandler handles its messages on that
	 * thread.
	 */
	Handler handler = new ReviseHandler(this);
	private String headUrl;
	private String uid; // 用户id
	private String zend;
	/**
	 * Chat session values read from preferences and passed unchanged to the chat screen.
	 */
	private String uzend;
	private String urnd;
	private String utype;
	private String extraText;
	private int count;
	private String userId;
	private String userName;
	private String picUrl;
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detailed);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list screens send the id as a string; confirm and refuse also parse it to an int.
		orderId=getIntent().getStringExtra("orderid");
		activityManager.addActivity(this);
		bindViews();
		showProgress();
		// Must run before loadDetail, which puts uid and zend into the request headers.
		loadPreferences();
		loadDetail();
	}
	
	
	private void bindViews() {
		orderNumView=(TextView) findViewById(R.id.tv_orderdetailed_orderid);
		addDateView=(TextView) findViewById(R.id.tv_orderdetailed_adddate);
		statusView=(TextView) findViewById(R.id.tv_orderdetailed_status);
		titleView=(TextView) findViewById(R.id.tv_orderdetailed_title);
		titleTwoView=(TextView) findViewById(R.id.tv_orderdetailed_titletwo);
		totalView=(TextView) findViewById(R.id.tv_orderdetailed_total);
		advanceView=(TextView) findViewById(R.id.tv_orderdetailed_advance);
		needPayView=(TextView) findViewById(R.id.tv_orderdetailed_needpay);
		startTimeView=(TextView) findViewById(R.id.tv_orderdetailed_stime);
		endTimeView=(TextView) findViewById(R.id.tv_orderdetailed_etime);
		rentNumView=(TextView) findViewById(R.id.tv_orderdetailed_rnum);
		userNameView=(TextView) findViewById(R.id.tv_orderdetailed_username);
		userProvinceView=(TextView) findViewById(R.id.tv_orderdetailed_userprovince);
		userCityView=(TextView) findViewById(R.id.tv_orderdetailed_usercity);
		contentView=(TextView) findViewById(R.id.tv_orderdetailed_content);
		titleBarView = (TextView) findViewById(R.id.tv_title);
		titleBarView.setText("订单详情");
		userHeadImage = (ImageView) findViewById(R.id.img_orderdetailed_user);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_orderdetailed_dqr);
		confirmLayout.setVisibility(View.GONE);
		telLayout = (LinearLayout) findViewById(R.id.ll_orderdetailed_tel);
		telLayout.setVisibility(View.GONE);
		okButton=(Button) findViewById(R.id.btn_orderdetailed_ok);
		okButton.setOnClickListener(this);
		refuseButton=(Button) findViewById(R.id.btn_orderdetailed_refuse);
		refuseButton.setOnClickListener(this);
		mobileButton=(Button) findViewById(R.id.btn_orderdetailed_mobile);
		mobileButton.setOnClickListener(this);
		mqButton=(Button) findViewById(R.id.btn_orderdetailed_mq);
		mqButton.setOnClickListener(this);
		detailBackButton=(Button) findViewById(R.id.btn_orderdetailed_back);
		detailBackButton.setOnClickListener(this);
	}
	
	
	
	public void loadDetail() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("uid", uid);
		headers.put("zend", zend);
		headers.put("i_id", orderId);
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		GsonRequest<NewOrderDetailedGBean> myReq = new GsonRequest<NewOrderDetailedGBean>(
				"https://appapi.homestay.example/server/app_user/apiv2.do?op=orderinfo",
				NewOrderDetailedGBean.class, new OrderDetailResponseListener(this),
				new OrderDetailErrorListener(this), headers);
		mRequestQueue.add(myReq);
	}

	void showOrder(NewOrdersDBean order) {
		orderNumView.setText(order.ordernum);
		addDateView.setText(order.adddate);
		String statusstr = statusText(order.status);
		statusView.setText(statusstr);
		titleView.setText(order.title);
		titleTwoView.setText(order.title2);
		// The advance is amount plus accounts, and the rest is due. For example, total 500, amount
		// 100 and accounts 50 give advance 150 and needPay 350, shown as "350.0" because the
		// values are floats.
		float advance = order.amount + order.accounts;
		float needPay = order.total_price - advance;
		String total = String.valueOf(order.total_price);
		String advanceString = String.valueOf(advance);
		String needPayString = String.valueOf(needPay);
		totalView.setText(total);
		advanceView.setText(advanceString);
		needPayView.setText(needPayString);
		startTimeView.setText(order.start_date);
		endTimeView.setText(order.end_date);
		String rentnumber = String.valueOf(order.rentnumber);		
		rentNumView.setText(rentnumber);
		userNameView.setText(order.username);
		userProvinceView.setText(order.userprovince);
		userCityView.setText(order.usercity);
		contentView.setText(order.message);
		mobile = order.mobile;
		loadHeadImage(order.headpic);
		userId = order.userid;
		userName = order.username;
		picUrl = order.picurl;
		// Contact row rules: hidden unless canwebim is set. With it, status 1 hides only the phone
		// button, statuses 3 and 10 show both buttons, and any other status hides both.
		if(order.canwebim){
			telLayout.setVisibility(View.VISIBLE);
			if(order.status == 1){
				mobileButton.setVisibility(View.GONE);
			}else{
				if(order.status == 3 || order.status == 10){
					mobileButton.setVisibility(View.VISIBLE);
					mqButton.setVisibility(View.VISIBLE);
				}else{
					mobileButton.setVisibility(View.GONE);
					mqButton.setVisibility(View.GONE);
				}
			}
		}else{
			telLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Confirm and refuse differ only in operationType; both open the progress dialog that
		// ReviseHandler closes.
		if (v.getId() == R.id.btn_orderdetailed_ok) {// 确认
			operationType = 1;
			showProgress();
			// orderId must parse as an int here, otherwise parseInt throws NumberFormatException
			// from the click.
			new OrderCanPayTask(handler.obtainMessage(1),
					uid, zend, Integer.parseInt(orderId), operationType)
					.execute();
		} else if (v.getId() == R.id.btn_orderdetailed_refuse) {// 拒绝
			operationType = 2;
			showProgress();
			new OrderCanPayTask(handler.obtainMessage(1),
					uid, zend, Integer.parseInt(orderId), operationType)
					.execute();
		}else if(v.getId() == R.id.btn_orderdetailed_mq){//mq
			Intent intent = new Intent(OrderDetailedActivity.this, MQHireWeiXinActivity.class);
			        intent.putExtra("to_id", userId);
					intent.putExtra("to_nick", userName);
					intent.putExtra("to_url", order.headpic);
					intent.putExtra("my_url", headUrl);
					intent.putExtra("uuid", uid);
					intent.putExtra("uzend", uzend);
					intent.putExtra("utype", utype);
					intent.putExtra("urnd", urnd);
					intent.putExtra("newnum", "0");
					startActivity(intent);
		}else if(v.getId() == R.id.btn_orderdetailed_mobile){//拨打电话
			callCustomer();
		}else if(v.getId()==R.id.btn_orderdetailed_back){
			this.onBackPressed();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (mRequestQueue != null) mRequestQueue.stop();
		super.onDestroy();
	}

	private void showProgress() {
		// Reuses the dialog while it exists; once dismissProgress has cleared it, the next call
		// builds a new one.
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
			dialog.setMessage("正在加载中...");
		}
		dialog.show();
	}
	
	final void dismissProgress() {
		// A second call finds dialog null and does nothing, so more than one listener can call it.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
    
	/**
	 * Maps a status code to its label and returns an empty string for unknown codes; 3 and 9 share
	 * a label. Status 1 also shows confirmLayout, and no branch hides it again, so other statuses
	 * depend on bindViews having hidden it.
	 */
	private String statusText(int status){
		String statusString = "";
		if(status == 1){
			statusString = "待确认";
			confirmLayout.setVisibility(View.VISIBLE);
		}else if(status == 2){
			statusString = "未付款";
		}else if(status == 3){
			statusString = "已付款";
		}else if(status == 4){
			statusString = "已完成";
		}else if(status == 5){
			statusString = "待处理退款";
		}else if(status == 6){
			statusString = "已退款";
		}else if(status == 7){
			statusString = "已拒绝";
		}else if(status == 8){
			statusString = "已过确认时间";
		}else if(status == 9){
			statusString = "已付款";
		}else if(status == 10){
			statusString = "已付款待入住";
		}else if(status == 100){
			statusString = "已取消订单";
		}
		return statusString;
	}
	
	private void loadPreferences() {
		SharePreferenceUtil util = new SharePreferenceUtil(this,
				"config");
		zend = util.getZend();
		uid = util.getUid();
		headUrl = util.getHeadurl();
		uzend = util.getUzend();
		utype = util.getUtype();
		urnd = util.getUrnd();
	}

	private void loadHeadImage(String url){
		// Width and height of 0 ask Volley for the image at full size, with no scaling.
		ImageRequest imageRequest = new ImageRequest(url,
				new OrderDetailImageListener(this), 0, 0, Bitmap.Config.ARGB_8888,
				new OrderDetailImageErrorListener(this));
		// Uses the queue created by loadDetail; showOrder only runs after that request's reply, so
		// the queue exists by then.
		mRequestQueue.add(imageRequest);
	}
	
	/**
	 * Asks for confirmation before calling; the positive and negative actions are in
	 * CallPhoneClickListener and DialogCancelListener.
	 */
	public void callCustomer(){
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.setTitle("拨打房客电话？").setIcon(R.drawable.ic_launcher)
				.setPositiveButton("确定", new CallPhoneClickListener(this))
				.setNegativeButton("取消", new DialogCancelListener(this))
				.create();
		dialog.show();
		
	}

}
