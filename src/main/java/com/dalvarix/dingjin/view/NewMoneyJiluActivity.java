/*
 * Screen that lists the user's withdrawal records (提现记录) page by page. onCreate reads uid and
 * zend, wires up the RefreshListView and back button, then requests page 1.
 * MoneyJiluSuccessListener and MoneyJiluErrorListener write this activity's views and static
 * paging fields, and showRecords appends rows. Pull-to-refresh restarts at page 1, and load-more
 * continues while currentPage does not exceed pageCount; the success listener calls
 * redirectToLogin when the response status is 90.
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
import com.dalvarix.dingjin.adapter.MoneyJiluAdapter;
import com.dalvarix.dingjin.pojo.MoneyJLGson;
import com.dalvarix.dingjin.pojo.MoneyJilu;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMoneyJiluActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener {
	private List<MoneyJilu> items;
	LinearLayout emptyLayout;
	LinearLayout loadingLayout;
	public String unusedText = null;

	public String userId = null;
	public String sessionToken = null;
	RefreshListView listView;

	private MoneyJiluAdapter adapter;
	private RequestQueue requestQueue;
	private TextView titleView;
	private Button backButton;

	private MyActivityManager activityManager = MyActivityManager.getInstance();
	/**
	 * Next page to request. It is static, and the success listener advances it after every
	 * response it handles.
	 */
	static int currentPage;

	/**
	 * Total record count reported by the server, which the success listener uses to choose between
	 * the empty, short and full list display.
	 */
	static int totalCount;

	static int pageCount;

	static List<MoneyJilu> recordList = new ArrayList<MoneyJilu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_jilu);

		// The static paging fields outlive instances, so they are reset for each new screen;
		// clearing items makes the first page replace the rows rather than append to them.
		currentPage = 1;
		items = null;
		pageCount = 0;
		loadUserPrefs();

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("提现记录");
		backButton = (Button) findViewById(R.id.btn_moneyjllist_back);
		backButton.setOnClickListener(new BackClickListener(this));
		listView = (RefreshListView) findViewById(R.id.MONEYJL_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_moneyjllist_null);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_moneyjllist_load);
		adapter = new MoneyJiluAdapter(this);// 初始化适配器
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);// 设置监听器
		listView.setOnItemClickListener(this);

		listView.setPullLoadEnable(true);
		listView.startLoadMoreDisplay();
		loadPage(currentPage);
	}

	private void loadUserPrefs() {
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "config");
		userId = sp.getUid();
		sessionToken = sp.getZend();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * For the first page after onCreate or onRefresh, the received list itself becomes the
	 * adapter's backing list, and later pages are added into it.
	 */
	public void showRecords(List<MoneyJilu> li) {

		if (items == null)// 还没有数据时直接使用返回的列表
		{
			this.items = li;
		} else// 否则追加到已有数据后面
		{
			items.addAll(li);
		}

		adapter.setItems(items);// 给adapter的集合重新赋值
		adapter.notifyDataSetChanged();// 通知adapter数据更新了

		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");// 给时间控件赋值
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 with items cleared makes the next showRecords replace the rows.
		currentPage = 1;
		items = null;
		loadPage(currentPage);

	}

	/**
	 * When pageCount is still 0 before any response, or once the success listener has pushed
	 * currentPage past pageCount, pulling is turned off instead of sending a request.
	 */
	@Override
	public void onLoadMore() {
		// 请求完成后 currentPage 已经加1
		if (currentPage <= pageCount) {
			loadPage(currentPage);

		} else {
			listView.setPullLoadEnable(false);
		}

	}

	/**
	 * Called by the success listener for status 90: it opens login, has the manager close
	 * activities, then finishes this one.
	 */
	final void redirectToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		activityManager.exit(this);
		finish();
	}

	public void loadPage(int page) {
		// The page sent is taken from currentPage, not from the page argument.
		String index = String.valueOf(currentPage);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("zend", sessionToken);
		params.put("page", index);
		GsonRequest<MoneyJLGson> gsonObjRequest = new GsonRequest<MoneyJLGson>(
				"https://appapi.rental-host.example/server/app_user/api.do?op=cashlogs", MoneyJLGson.class,
				new MoneyJiluSuccessListener(NewMoneyJiluActivity.this),
				new MoneyJiluErrorListener(NewMoneyJiluActivity.this), params);
		// The queue is created once per instance on first use, and onDestroy stops it.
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

}
