/*
 * Shows the signed-in user's orders with status "1" as a paged, pull-to-refresh list. Each onStart
 * resets paging and requests page 1. DaiquedingResponseListener and DaiquedingErrorListener
 * receive the reply and write straight into this activity's fields and views, which is why those
 * fields are package-visible or public. The static pageIndex and pageCount hold the next page to
 * ask for and the last page, and onLoadMore compares them before sending another request. Tapping
 * a row opens OrderDetailedActivity with that order's id.
 */
package com.dalvarix.dingdan.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingdan.adapter.NewOrderAdapter;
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
 * 待确定
 */
public class DaiquedingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener{

	/**
	 * Session values read from the "config" preferences in loadPreferences and sent as headers on
	 * every list request.
	 */
	private String uid = null;
	private String zend = null;
	/**
	 * Order status filter sent to the server; it is fixed for this screen.
	 */
	private String status="1";
	/**
	 * Next page to request; reset to 1 on start and refresh, and advanced by the response listener
	 * only after a non-empty page.
	 */
	static int pageIndex;
	/**
	 * Last page to load: the server's pagecount, or 1 when a page holds fewer than 10 orders; it
	 * is 0 until the first reply.
	 */
	static int pageCount;
	private Button backButton;
	private TextView titleView;
	
	/**
	 * Static, and set by the response listener to the page just received rather than to the whole
	 * list.
	 */
	public static List<NewOrdersData> orders = new ArrayList<NewOrdersData>();
	public RefreshListView listView;
	/** 设置适配器 */
	NewOrderAdapter adapter;
	/** 列表加载中的视图 */
	public LinearLayout loadLayout;
	/** 错误视图 */
	public LinearLayout errorLayout;
	/**
	 * Every order loaded since the last reset; null means the next addOrders call starts a new
	 * list.
	 */
	private List<NewOrdersData> orderList;
	private RequestQueue mRequestQueue;
	/**
	 * ListView的滑动监听
	 */
	AbsListView.OnScrollListener scrollListener = new DaiquedingScrollListener(this);
	MyActivityManager activityManager = MyActivityManager
			.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_daiqueding);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paging is reset here rather than in onCreate, so each return to this screen drops the
		// old rows and reloads from page 1.
		pageIndex = 1;
		orderList = null;
		pageCount = 0;
		loadPreferences();
		activityManager.addActivity(this);
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText("待确定订单");
		backButton=(Button) findViewById(R.id.btn_daiqueding_back);
		backButton.setOnClickListener(this);
		loadLayout = (LinearLayout) findViewById(R.id.llayout_DQD_load);
		loadLayout.setVisibility(View.VISIBLE);
		listView = (RefreshListView) findViewById(R.id.DQD_listview);
		errorLayout = (LinearLayout) findViewById(R.id.DQD_errorlayout);
		
		adapter = new NewOrderAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.startLoadMoreDisplay();
		loadOrders(pageIndex);
	}

	private void loadPreferences() {
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(this, "config");
		zend = preferenceUtil.getZend();
		uid = preferenceUtil.getUid();
	}
	
	public void addOrders(List<NewOrdersData> orders) {
		// After a reset the incoming page list becomes the backing list itself, and later pages
		// are appended to it; the adapter is handed this combined list every time.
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
	public void onRefresh() {
		pageIndex = 1;
		orderList = null;
		loadOrders(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// Example: a first reply of 10 orders with pagecount 3 leaves pageIndex 2 and pageCount 3,
		// so pages 2 and 3 load, and once pageIndex reaches 4 pull-to-load is switched off.
		if(pageIndex<=pageCount){
			loadOrders(pageIndex);
		}else{
			listView.setPullLoadEnable(false);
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

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_daiqueding_back){
			this.onBackPressed();
		}
	}

	
	public void showError(){
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, OrderDetailedActivity.class);
		intent.putExtra("orderid", String.valueOf(((NewOrdersData)parent.getItemAtPosition(position)).orderid));
		startActivity(intent);
	}
	
	
	public void loadOrders(int page) {
		String pageIndex_string = String.valueOf(page);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("uid", uid);
		headers.put("zend", zend);
		headers.put("status", status);
		headers.put("page", pageIndex_string);
		// The queue is created on the first request and reused after that; onDestroy stops it.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		GsonRequest<NewOrderListBean> myReq = new GsonRequest<NewOrderListBean>(
				"https://appapi.homestay.example/server/app_user/apiv2.do?op=orderlist",
				NewOrderListBean.class, new DaiquedingResponseListener(this),
				new DaiquedingErrorListener(this), headers);
		mRequestQueue.add(myReq);
	}



}
