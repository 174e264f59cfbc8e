/*
 * Shows one room's price calendar. onCreate reads the room from the intent and the user's uid and
 * zend from preferences, queues a Volley request for the room's calendar, and shows a progress
 * dialog while the calendar view stays hidden. CalendarSuccessListener stores the returned entries
 * in calendarList and calls showCalendar, which reveals and initialises the picker and closes the
 * dialog; CalendarErrorListener only closes the dialog and toasts. A tips panel animates in and
 * out on click.
 */
package com.dalvarix.jiage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.jiage.pojo.CalendarGson;
import com.dalvarix.jiage.pojo.CalendarList;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.calendar.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiageActivity extends BaseActivity implements View.OnClickListener{

	private CalendarPickerView calendarView;
	private String cookie = null;
	/**
	 * Package-visible so that CalendarSuccessListener can assign the server's list before calling
	 * showCalendar; it starts empty.
	 */
	List<CalendarList> calendarList = new ArrayList<CalendarList>();
	private String uid = null;
	private String zend = null;
	private String roomIdStr;
	private String mapAddress = null;
	private String roomTitle = null;
	private int roomId;
	private TextView titleView;
	private TextView headerView;
	private String dateSummary;
	/**
	 * Used as the last date passed to the calendar picker; onCreate moves it ahead of the moment
	 * the activity was created.
	 */
	public Calendar calendar = Calendar.getInstance();
	private Button backButton;
	private Button tipsButton;
	LinearLayout tipsLayout;
	private CustomProgressDialog progressDialog = null;
	MyActivityManager activityManager = MyActivityManager.getInstance();
	private RequestQueue requestQueue;
	private String fromSource;			//判断从哪个页面进入
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiage);
		activityManager.addActivity(this);
		Intent intent = getIntent();
		roomIdStr = intent.getStringExtra("roomid");				//获取房间ID
		// The roomid extra arrives as a string; parseInt throws NumberFormatException if it is
		// missing or not a number, which ends onCreate.
		roomId = Integer.parseInt(roomIdStr);
		mapAddress = intent.getStringExtra("mapstr");
		roomTitle = intent.getStringExtra("title");
		fromSource = intent.getStringExtra("from");
		//按钮控件
		tipsButton = (Button)findViewById(R.id.btn_tishiup);
		tipsButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.tv_title);
    	titleView.setText("房态管理");
		tipsLayout = (LinearLayout)findViewById(R.id.ll_layout_tishi);
		tipsLayout.setOnClickListener(this);
    	backButton = (Button)findViewById(R.id.btn_roomdate_back);
    	backButton.setOnClickListener(this);
		//获取用户本地存储的用户账号信息
		readUserPrefs();
		
		//加载网络上的房间日历信息
		requestCalendars();
		
		// requestCalendars only queues the request, and Volley delivers the response on the main
		// thread after onCreate returns, so the dialog is already showing when a listener
		// dismisses it.
		showProgress();
		
		calendar.add(Calendar.MONTH, 4);												//在当前时间的基础上增加4个月
		
		calendarView = (CalendarPickerView)findViewById(R.id.calendar_view);
		// Stays hidden until showCalendar runs with the server's data.
		calendarView.setVisibility(View.GONE);
	}
	
	public void showCalendar(){
		calendarView.setVisibility(View.VISIBLE);
		// dateShow receives the room details first; init is then given today as both of its first
		// two dates, calendar's time as the third, and the stored calendarList.
		calendarView.dateShow(this, roomIdStr, mapAddress, roomTitle, fromSource);
		calendarView.init(new Date(), new Date(), calendar.getTime(), true, true, calendarList);
		dismissProgress();
	}
	
	private void readUserPrefs() {
		// 获取本地存储的用户uid和zend
		SharePreferenceUtil util = new SharePreferenceUtil(this, "config");
		this.uid = util.getUid();
		this.zend = util.getZend();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatch threads once the page is gone; requestQueue is null if
		// requestCalendars never ran.
		if (requestQueue != null) requestQueue.stop();
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the tips panel plays tishiscale with TipsShowListener, while btn_tishiup hides
		// the panel first and then plays tishidownscale with TipsHideListener; the only other view
		// registered here, the back button, goes back.
		if(v.getId() == R.id.ll_layout_tishi){
			Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.tishiscale);
			showAnimation.setAnimationListener(new TipsShowListener(this));
			v.startAnimation(showAnimation);
		}else if(v.getId() == R.id.btn_tishiup){
			tipsLayout.setVisibility(View.INVISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.tishidownscale);
			animation.setAnimationListener(new TipsHideListener(this));
			tipsLayout.startAnimation(animation);
		}else{
			onBackPressed();
		}
	}
	
	private void showProgress() {
		// A new dialog is built whenever dismissProgress has cleared the old one.
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
        progressDialog.show();
    }
	
	final void dismissProgress() {
		if(progressDialog != null){
			progressDialog.dismiss();
			// Clearing the reference makes a repeat call do nothing and lets showProgress build a
			// fresh dialog.
			progressDialog = null;
		}
	}
	
	public void requestCalendars(){
		//设置请求参数
		Map<String, String> request = new HashMap<String, String>();
		request.put("uid", uid);
		request.put("zend", zend);
		request.put("roomid", roomId + "");
		//发送请求
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(
				new GsonRequest<CalendarGson>(
						"https://api.lodging.example/server/app_user/api.do?op=calendars",
						CalendarGson.class, new CalendarSuccessListener(this),
						new CalendarErrorListener(this), request));
	}
}
