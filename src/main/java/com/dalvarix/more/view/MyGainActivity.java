/*
 * Shows the user's earnings as a paged, pull-to-refresh list with a total amount. Each page is
 * requested by an OrderStatisticsTask, which is handed a FETCH_GAIN message from GainHandler. The
 * handler parses the JSON reply with Gson, stores the page count and totals in static fields, and
 * calls showTotal and showGains on the activity. The static pageIndex is the next page to request:
 * it starts at 1 in onCreate and onRefresh, grows by one after each reply, and onLoadMore compares
 * it with pageCount to stop paging.
 */
package com.dalvarix.more.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.adapter.GainAdapter;
import com.dalvarix.more.task.OrderStatisticsTask;
import com.dalvarix.more.pojo.GainList;
import com.dalvarix.more.pojo.Gainpojo;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyGainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
	
	/**
	 * Number of gain records in the latest reply, written by GainHandler; being static, every
	 * instance of this screen shares it.
	 */
	public static int totalCount;
	
	private LinearLayout emptyLayout;
	private static List<Gainpojo> gainList;//收益详情列表

	private String userId = null;
	private String token = null;
	private String title = "我的收益";
	private TextView titleView;
	private TextView totalView;
	private Button backButton;
	
	private GainAdapter adapter;
	private List<Gainpojo> gains;
	private RefreshListView listView;
	
	private GainHandler handler;
	private static int pageCount;//页数
	private static float totalProceeds;//总收益
	private static int pageIndex;//当前页

	private SessionManager session = SessionManager.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gain);
		
		handler = new GainHandler(this);
		// Paging fields are static, so they are reset here or they would keep the values left by
		// an earlier instance of this screen.
		pageIndex = 1;
		gains = null;//累计加载的收益列表
		pageCount = 0;
		
		// Must run before fetchGains, which sends the userId and token read here.
		loadConfig();
		fetchGains(pageIndex,userId);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		totalView = (TextView) findViewById(R.id.tv_mygain_zong);
		
		backButton = (Button) findViewById(R.id.btn_mygain_back);
		backButton.setOnClickListener(this);
		
		listView = (RefreshListView) findViewById(R.id.MSR_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.llayout_mygain);
		
		handler = new GainHandler(this);
		adapter = new GainAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		//加载数据
		this.listView.startLoading();
		
	}

	private void loadConfig() {
		ConfigPrefs prefs = new ConfigPrefs(this, "config");
		this.token = prefs.getToken();
		this.userId = prefs.getUserId();
	}

	/**
	 * The page number is sent as a string, and the message obtained here routes the reply to
	 * GainHandler.handleMessage under FETCH_GAIN.
	 */
	private void fetchGains(int gainPageIndex,String userId) {
		OrderStatisticsTask task = new OrderStatisticsTask(
				this.handler.obtainMessage(GainHandler.FETCH_GAIN), userId,
				this.token,gainPageIndex+"");
		task.execute();
	}
	
	public void showGains(List<Gainpojo> gainList) {
		// A null list marks the first page after onCreate or onRefresh, so that page's list is
		// kept as it is and later pages are appended to it.
		if(gains==null){
			this.gains = gainList;
		}else{
			gains.addAll(gainList);// 添加到累加到列表中
		}

		adapter.setData(this.gains);
		adapter.notifyDataSetChanged();
		 
        this.listView.stopRefresh();
        this.listView.stopLoadMore();  
        this.listView.setRefreshTime("刚刚");
	}
	
	//监听滑动到底部时的刷新情况
	AbsListView.OnScrollListener scrollListener = new GainScrollListener(this);
	
	
	
	@Override
	public void onRefresh() {
		// Clearing gains makes the next showGains replace the shown rows instead of appending to
		// them.
		pageIndex=1;
		gains=null;
		fetchGains(pageIndex,userId);
	}

	@Override
	public void onLoadMore() {
		// pageIndex already points past the last loaded page; with pageCount 3, after the third
		// reply pageIndex is 4, so pull-load is switched off instead of requesting page 4.
		if(pageIndex>pageCount){
			listView.setPullLoadEnable(false);
			return;	
		}else{
			listView.startLoading();
			fetchGains(pageIndex,userId);
		}
	}
	
	public void onBackPressed() {
		this.finish();  
        super.onBackPressed();
	}
	
	public void reload() {
		fetchGains(pageIndex, userId);
	}
	
	static class GainHandler extends Handler {
		
		public static final int FETCH_GAIN = 1;
		/**
		 * A weak reference lets the activity be collected while a request is pending; a reply that
		 * arrives after that is ignored.
		 */
		WeakReference<MyGainActivity> activityRef;
		
		//构造函数，活动对象设置为弱引用
		public GainHandler(MyGainActivity activity) {
			activityRef = new WeakReference<MyGainActivity>(activity);
		}
		public void handleMessage (Message msg) {
			MyGainActivity activity = this.activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case FETCH_GAIN: {
					// msg.obj must hold the JSON reply; its toString is parsed into GainList.
					String json = msg.obj.toString();
					GainList gainlist = new Gson().fromJson(json, GainList.class);
					int status = gainlist.status;
					String message = gainlist.message;
					pageCount = gainlist.pagecount;//总页数
					totalCount = gainlist.count;//返回收益总数量
					totalProceeds = gainlist.ordersproceeds;//实际订单收益
					gainList = gainlist.list;//收益列表
					
					String totalText = String.valueOf(totalProceeds);
					if(status==0) {
						if(totalCount==0){
							activity.emptyLayout.setVisibility(View.VISIBLE);//显示空数据布局		
						}else{
							// Fewer than six records hides the list footer; in both branches the
							// total and the page are shown.
							if(totalCount<6){
								activity.listView.hideFooter();
					            activity.showTotal(totalText);
								activity.showGains(gainList);
							}else{
								activity.showTotal(totalText);
								activity.showGains(gainList);
							}
						}
					}else if(status==90){
						// Status 90 shows the server message, then ends the session through
						// redirectToLogin.
						ToastUtil.show(activity, message);
						// 跳转到登陆界面
						activity.redirectToLogin();
					}else{
						// 失败
						activity.listView.setVisibility(View.GONE);
						activity.emptyLayout.setVisibility(View.VISIBLE);
						ToastUtil.show(activity, message);
						break;
					}
					// 设置RefreshLoad属性
					if(pageIndex==1){
						// The first page turns both pull gestures back on; later pages only stop
						// the refresh and load-more indicators.
						activity.listView.setPullLoadEnable(true);  
						activity.listView.setPullRefreshEnable(true);
						}else{
							activity.listView.stopRefresh();
					        activity.listView.stopLoadMore();  
					        activity.listView.setRefreshTime("刚刚");
						}
				}
				// Runs after every FETCH_GAIN reply while the activity exists, whatever its
				// status.
				pageIndex++;//页数增一
			}
		}
		}
	}
	private String removeDashes(String s) {
		return s.replace("-", "");
	}

	/**
	 * Opens LoginActivity, then clears the session and finishes this screen so that Back does not
	 * return to it.
	 */
	private void redirectToLogin() {
		// 跳转到登陆界面
		Intent intent = new Intent(this, LoginActivity.class);
		this.startActivity(intent);
		this.session.logout(this);
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mygain_back: {
			onBackPressed();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	
	/** 
     * 设置总收益字段
     *  
     *@param zongText 总收益文本
     * */
	public void showTotal(String zongText) {
		totalView.setText(zongText); 
	}

}
