/*
 * Shows the user's income records as a paged list with pull-to-refresh and load-more. Each onStart
 * resets paging, reloads uid and zend and rebuilds the views, and requestPage posts uid, zend and
 * the page number through Volley, with the reply going to GainListSuccessListener. appendGainList
 * puts received records on screen, replacing the data after a reset and appending to it otherwise.
 * Tapping a row opens NewGainDetailsActivity with that record. The withdraw button opens
 * NewMoneyActivity only when a network check passes.
 */
package com.dalvarix.more.view;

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
import com.dalvarix.dingjin.view.NewMoneyActivity;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.adapter.GainListAdapter;
import com.dalvarix.more.pojo.NewGainList;
import com.dalvarix.more.pojo.NewGainpojo;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMyGainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener {
    private TextView tvTitle;
	/**
	 * Volley请求参数
	 */
	static int currentPage; // 服务端接口参数
	public static int pageSize;
	/**
	 * Paging state is static, so it is shared by every instance of this screen. onStart resets
	 * currentPage to 1 and totalPages to 0, and onLoadMore requests only while currentPage does
	 * not exceed totalPages.
	 */
	static int totalPages;

	/**
	 * 界面元素
	 */

	private Button btnBack;
	private Button btnWithdraw;
	RefreshListView listView;
	GainListAdapter adapter;
	LinearLayout emptyLayout;
	LinearLayout loadingLayout;
    /**
     * Stays null until the first page arrives and is set back to null on refresh, so the next
     * result replaces the list rather than adding to it.
     */
    private  List<NewGainpojo>  gainList;
	private RequestQueue requestQueue;
	/**
	 * 网络状况
	 */
	private NetworkState networkState;
	private Boolean isNetworkOk;

	/**
	 * 偏好设置
	 */
	private String uid = null;
	private String zend = null;

	/**
	 * 其他参数
	 */
	private String title = "我的收益";
	private MyActivityManager activityManager = MyActivityManager.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gain);
	}
	/**
	 * Runs on every start, not just at creation, so coming back to this screen resets paging and
	 * reloads from page 1. The request is sent before the views are bound; this works because
	 * Volley delivers the reply on the main thread after onStart has returned.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		currentPage = 1;
		gainList = null;
		totalPages = 0;
		loadPreferences();
		// 网络请求
		requestPage(currentPage);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnBack = (Button) findViewById(R.id.btn_mygain_back);
		btnBack.setOnClickListener(this);
		btnWithdraw = (Button) findViewById(R.id.btn_mygain_zubi); 
		btnWithdraw.setOnClickListener(this);
		listView = (RefreshListView) findViewById(R.id.MSR_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_mygain_null);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_mygain_load);
		adapter = new GainListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		// Load-more starts enabled, with its footer shown while the first page loads.
		listView.setPullLoadEnable(true);
		listView.startLoadMoreDisplay();
	}
    /**
	 * 读取配置
	 */
	private void loadPreferences() {
		SharePreferenceUtil util = new SharePreferenceUtil(this, "config");
		zend = util.getZend();
		uid = util.getUid();
	}

	AbsListView.OnScrollListener scrollListener = new GainScrollListener(this);

	/**
	 * The first batch becomes the list object itself, so later addAll calls grow that same list.
	 * The adapter gets the list each time, and then both the refresh and load-more indicators are
	 * stopped.
	 */
	public void appendGainList(List<NewGainpojo> items) {
		if (gainList == null) {
			gainList = items;
		} else {
			gainList.addAll(items);
		}
	 
		adapter.setGainList(gainList);
		adapter.notifyDataSetChanged();

		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		gainList = null;
		requestPage(currentPage);
	}

	@Override
	public void onLoadMore() {
		// E.g. with totalPages 3, a currentPage of 3 requests again, while a currentPage of 4
		// turns pull-loading off.
		if (currentPage <= totalPages) {
			listView.startLoadMoreDisplay();
			requestPage(currentPage);
		} else {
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
		// The queue is only created in requestPage, so it may still be null here.
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_mygain_back) {
			onBackPressed();
		} else if (v.getId() == R.id.btn_mygain_zubi) {
			networkState = new NetworkState();
			// The withdraw screen opens only when this check passes; otherwise a toast asks the
			// user to check the connection.
			isNetworkOk = NetworkState.checkNetwork(this);
			if (!isNetworkOk) {

				CommonUtil.showToast(this, "网络未连接，请检查");

			} else {
				Intent intent = new Intent();
				intent.setClass(this, NewMoneyActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Re-requests currentPage without clearing gainList, so a successful reply is added to what is
	 * already shown.
	 */
	public void reload() {
		requestPage(currentPage);
	}

	/**
	 * ListView点击事件的处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps that come before any page has arrived.
		if (gainList != null) {
			// position-1 去掉ListView中的HeaderView
			// gain是当前点击listitem所对应的数据
			NewGainpojo gain = gainList.get(position - 1);
			Intent intent = new Intent(this,NewGainDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("GainBean", gain);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// 去掉横杆
	private String stripDashes(String content) {
		// Removes every hyphen, e.g. "a-b-c" becomes "abc".
		return content.replace("-", "");
	}

	/**
	 * 退出登录
	 */
	final void logout() {
		// Opens the login screen first, then passes this activity to activityManager.exit before
		// finishing it.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		activityManager.exit(this);
		finish();
	}

	// 请求的页码总是取自 currentPage，参数未被使用
	public void requestPage(int page){
		String pageno = String.valueOf(currentPage);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		params.put("page", pageno);
		// Created on first use and reused for later pages.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		GsonRequest<NewGainList> request = new GsonRequest<NewGainList>(
				"https://appapi.lodging.example/server/app_user/apiv2.do?op=income_list",NewGainList.class, new GainListSuccessListener(this),
				new GainListErrorListener(this), params);
		requestQueue.add(request);
	}
}
