/*
 * Lists all of the user's orders with status "0" as a paged, pull-to-refresh list, and closes on a
 * second back press within two seconds. onCreate binds the views and requests page 1. Replies go
 * to OrderListResponseListener and OrderListErrorListener, which work on the package-visible
 * fields here. Tapping a row opens OrderDetailedActivity. The static pageIndex and pageCount are
 * separate from DaiquedingActivity's, and onLoadMore compares them before each request.
 */
package com.dalvarix.dingdan.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingdan.adapter.OrderListAdapter;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.newapp.bean.NewOrderListBean;
import com.dalvarix.newapp.bean.NewOrdersData;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新订单列表
 */
public class OrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
				RefreshListView.RefreshListViewListener{

	private String uid = null;
	private String zend = null;
	List<NewOrdersData> orderList;
	/**
	 * Status filter used by onRefresh and onLoadMore; the first load passes "0" directly.
	 */
	String status = "0";
	static int pageIndex;
	static int pageCount;
	/**
	 * Time of the last back press that showed the exit toast; 0 means there has been none yet.
	 */
	private long lastBackTime = 0;
	TextView titleView;
	public static List<NewOrdersData> orders = new ArrayList<NewOrdersData>();
	RefreshListView listView;
	/** 设置适配器 */
	private OrderListAdapter adapter;
	/** 列表加载中的视图 */
	LinearLayout loadLayout;
	/** 空视图 */
	LinearLayout nullLayout;
	private Button selectButton;
	private RequestQueue mRequestQueue;
	MyActivityManager activityManager = MyActivityManager
			.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		activityManager.addActivity(this);
		loadPreferences();
		initViews();
		// Set before the first request so that paging starts at page 1.
		pageIndex = 1;
		// Loads only in onCreate, so unlike DaiquedingActivity, returning to this screen does not
		// reload the list.
		loadOrders(1, "0");
		titleView.setText("全部订单");
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_neworderlist_title);
		listView = (RefreshListView) findViewById(R.id.rlv_neworderlist);
		selectButton = (Button) findViewById(R.id.btn_neworderlist_select);
		selectButton.setOnClickListener(new OrderTypeClickListener(this));
		nullLayout = (LinearLayout) findViewById(R.id.ll_neworderlist_null);
		loadLayout = (LinearLayout) findViewById(R.id.ll_neworderlist_load);
		adapter = new OrderListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.startLoadMoreDisplay();
	}

	public void loadOrders(int page, String status) {
		String pageIndex_string = String.valueOf(page);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("uid", uid);
		headers.put("zend", zend);
		headers.put("status", status);
		headers.put("page", pageIndex_string);
		// Created on first use and reused after that; onDestroy stops it.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		GsonRequest<NewOrderListBean> myReq = new GsonRequest<NewOrderListBean>(
				"https://appapi.homestay.example/server/app_user/apiv2.do?op=orderlist",
				NewOrderListBean.class, new OrderListResponseListener(this),
				new OrderListErrorListener(this), headers);
		mRequestQueue.add(myReq);
	}



	private void loadPreferences() {
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(this,
				"config");
		zend = preferenceUtil.getZend();
		uid = preferenceUtil.getUid();
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, OrderDetailedActivity.class);
		intent.putExtra("orderid", String.valueOf(((NewOrdersData)parent.getItemAtPosition(position)).orderid));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		orderList = null;
		loadOrders(pageIndex, status);
	}

	@Override
	public void onLoadMore() {
		// Another page loads while pageIndex is at most pageCount; past that, pull-to-load is
		// switched off.
		if(pageIndex <= pageCount){
			listView.startLoadMoreDisplay();
			loadOrders(pageIndex, status);
		}else{
			listView.setPullLoadEnable(false);
		}
	}
	
	public void addOrders(List<NewOrdersData> orders) {
		// A null orderList, as after onRefresh, makes the incoming page the new list; otherwise
		// the page is appended, so the adapter gets every row loaded since the last reset.
		if(this.orderList ==null ){
			this.orderList = orders;
		}else{
			this.orderList.addAll(orders);
		}
		adapter.setOrders(this.orderList);
		adapter.notifyDataSetChanged();
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}
	
	@Override
	protected void onDestroy() {
		if (mRequestQueue != null) mRequestQueue.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
		    // Presses more than 2000 ms apart only show the toast and restart the window. Presses
		    // at 0 and 1500 ms close the screen; presses at 0 and 2500 ms show the toast twice.
		    // The very first press always shows the toast, since lastBackTime starts at 0.
		    if(System.currentTimeMillis() - lastBackTime > 2*1000){
		    	Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		    	lastBackTime = System.currentTimeMillis();
		    }else{
		    	finish();
			}
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
