/*
 * Screen that lists the user's account details (租币账单) page by page. onCreate reads uid and zend
 * from preferences, wires up the RefreshListView and requests page 1. MoneyListSuccessListener and
 * MoneyListErrorListener then update this activity's views and its package-visible static paging
 * fields, and showMoneyList appends rows to the adapter. Pull-to-refresh restarts at page 1, and
 * load-more requests currentPage until it passes pageCount; the withdraw button opens
 * NewMoneyJiluActivity when a network check passes.
 */
package com.dalvarix.dingjin.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingjin.adapter.MoneyMingxiAdapter;
import com.dalvarix.dingjin.pojo.MoneyMXGson;
import com.dalvarix.dingjin.pojo.MoneyMingxi;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMoneyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener {
	LinearLayout emptyLayout;
	LinearLayout loadingLayout;
	LinearLayout backgroundLayout;
	private List<MoneyMingxi> items;
	private MoneyMingxiAdapter adapter;
	private RequestQueue requestQueue;
	RefreshListView listView;

	MyActivityManager activityManager = MyActivityManager.getInstance();
	public String unusedText = null;
	public String userId = null;
	public String sessionToken = null;

	/**
	 * Next page to request. It is static, so it is shared with any other instance; onCreate resets
	 * it and the success listener advances it after each non-empty page.
	 */
	static int currentPage;
	/**
	 * Total page count as set by the success listener. It stays 0 until the first response, so an
	 * early load-more turns pulling off.
	 */
	static int pageCount;
	private static int pageSize;

	/**
	 * Last page received, assigned by the success listener and used only for its size check.
	 */
	static List<MoneyMingxi> moneyList = new ArrayList<MoneyMingxi>();

	private TextView titleView;
	private Button backButton;
	private Button withdrawButton;
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_money_list);
		activityManager.addActivity(this);
		currentPage = 1;
		pageCount = 0;

		loadUserPrefs();

		backgroundLayout = (LinearLayout) findViewById(R.id.ll_money_list_bg);
		listView = (RefreshListView) findViewById(R.id.MONEYMX_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_moneymxlist_null);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_moneymxlist_load);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("租币帐单");
		backButton = (Button) findViewById(R.id.btn_moneymxlist_back);
		backButton.setOnClickListener(this);
		withdrawButton = (Button) findViewById(R.id.btn_moneymxlist_zubi);
		withdrawButton.setOnClickListener(this);
		adapter = new MoneyMingxiAdapter(this);// 初始化适配器
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);// 设置监听器
		listView.setOnItemClickListener(this);

		listView.setPullLoadEnable(true);
		listView.startLoadMoreDisplay();
		// loadPage reads currentPage, so this requests page 1.
		loadPage(currentPage);

	}

	private void loadUserPrefs() {
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "config");
		userId = sp.getUid();
		sessionToken = sp.getZend();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Appends a received page to the adapter's rows. The first page after creation or refresh
	 * becomes the backing list itself, so later pages are added into that same list object.
	 */
	public void showMoneyList(List<MoneyMingxi> list) {

		if (items == null)// 还没有数据时直接使用返回的列表
		{
			this.items = list;
		} else// 否则追加到已有数据后面
		{
			items.addAll(list);
		}

		adapter.setItems(items);// 给adapter的集合重新赋值
		adapter.notifyDataSetChanged();// 通知adapter数据更新了

		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");// 给时间控件赋值
	}

	@Override
	public void onRefresh() {
		// Clearing items makes showMoneyList replace the rows instead of appending to the old
		// ones.
		currentPage = 1;
		items = null;
		loadPage(currentPage);
	}

	/**
	 * When pages 1 to 3 have succeeded, currentPage is 4: with pageCount 3 this turns pulling off,
	 * and with pageCount 5 it requests page 4.
	 */
	@Override
	public void onLoadMore() {
		// 请求成功后 currentPage 已经加1
		if (currentPage <= pageCount) {
			loadPage(currentPage);

		} else {
			listView.setPullLoadEnable(false);
		}
	}

	public void setStatusText(String str) {

		statusText.setText(str);// 加载状态

	}

	// 按当前页码请求租币明细
	public void loadPage(int page) {
		// The page number sent comes from currentPage, not from the page argument.
		String index = String.valueOf(currentPage);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("zend", sessionToken);
		params.put("page", index);
		GsonRequest<MoneyMXGson> gsonObjRequest = new GsonRequest<MoneyMXGson>(
				"https://appapi.rental-host.example/server/app_user/api.do?op=accountdetail", MoneyMXGson.class,
				new MoneyListSuccessListener(this), new MoneyListErrorListener(
						this), params);
		// The request queue is created on first use and then reused, so onDestroy has at most one
		// queue to stop.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(gsonObjRequest);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_moneymxlist_back) {
			onBackPressed();
		}else if (v.getId()==R.id.btn_moneymxlist_zubi) {
			// The record screen opens only when the network check passes; otherwise a toast asks
			// the user to check the connection.
			NetworkState ns = new NetworkState();
			Boolean net = ns.checkNetwork(this);
			if(net){

				startActivity(new Intent(this, NewMoneyJiluActivity.class));

			}else{
				CommonUtil.showToast(this, "网络未连接，请检查！");

			}



		}
	}
}
