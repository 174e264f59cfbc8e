/*
 * Shows monthly page-view statistics, a horizontal month picker and a line chart of either page
 * views or orders for the selected month. onCreate reads uid and zend, then queues the month
 * summary request and a page-view chart request for an empty month. showStatistics, showUserLine
 * and showOrderLine take parsed lists, fill the adapters and replace the chart. The tabs choose
 * which chart loads, and the month button swaps the month strip for the chart area. Picking a
 * month stores it in selectedMonth and in the static selectedPosition that MonthAdapter reads for
 * highlighting.
 */
package com.dalvarix.listingsanalysis.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.listingsanalysis.adapter.MonthAdapter;
import com.dalvarix.listingsanalysis.adapter.PageViewAdapter;
import com.dalvarix.listingsanalysis.bean.OrderLineBean;
import com.dalvarix.listingsanalysis.bean.OrderLineListBean;
import com.dalvarix.listingsanalysis.bean.StatisticsBean;
import com.dalvarix.listingsanalysis.bean.StatisticsListBean;
import com.dalvarix.listingsanalysis.bean.UserLineBean;
import com.dalvarix.listingsanalysis.bean.UserLineListBean;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.HorizontalListView;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源分析界面
 */

public class ListingsAnalysisActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Index of the month-strip row to highlight, read by MonthAdapter; -1 means no row. Because it
	 * is static, every instance shares it.
	 */
	public static int selectedPosition = -1;
	
	/** 头部-标题 */
	private TextView titleView;
	/** 头部-返回 */
	private Button backButton;
	/** 头部-月份 */
	private Button monthButton;
	/** 统计PV按钮 */
	private TextView pageViewsTab;
	/** 统计订单按钮 */
	private TextView ordersTab;
	/** 折线图容器 */
	private RelativeLayout lineContainer;
	/** 折线图容器 */
	private RelativeLayout chartContainer;
	/** 折线图布局 */
	LinearLayout chartLayout;
	/** 月份访问量空 */
	LinearLayout monthNullLayout;
	/** 月份访问量加载 */
	LinearLayout monthLoadLayout;
	/** 访问量统计空 */
	LinearLayout statisticsNullLayout;
	/** 访问量统计加载 */
	LinearLayout statisticsLoadLayout;
	/** 显示选中的月份 */
	private TextView monthShow;
	
	/**月份ListView*/
	private HorizontalListView monthList;
	private PageViewAdapter pageViewAdapter;
	private MonthAdapter monthAdapter;
	/**
	 * True while the month strip replaces the chart area.
	 */
	private boolean monthListVisible = false;
	
	ListView pageViewList;
	
	/** 默认显示的是统计PV */
	private boolean showingPageViews = true;
	/** 默认没有显示统计订单 */
	private boolean showingOrders = false;
	
	/**volley 网络接口工具类*/
	private RequestQueue requestQueue;
	/** 用来保存登录用户的uid和zend*/
	private String uid, zend;
	
	/**
	 * Reversed copy of the month summaries; the month strip and onItemClick index into this list,
	 * not the page-view list.
	 */
	private List<StatisticsBean> statistics= new ArrayList<StatisticsBean>();
	private List<Integer> values;
	/**折线图数值的最大值*/
	private int maxValue;
	
	private MyActivityManager activityManager = MyActivityManager.getInstance();
	/**
	 * Stays empty until showStatistics picks the first month, so the first chart request in
	 * onCreate sends an empty month.
	 */
	private String selectedMonth = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listings_analysis);

		activityManager.addActivity(this);
		
		// This must run before any request, since every request sends uid and zend.
		loadPreferences();
		//volley请求实例化
		requestQueue = Volley.newRequestQueue(this);
		
		initViews();
		
		// 月份访问量
		loadStatistics();
		// 统计PV
		loadUserLine(selectedMonth);
	}

	/**
	 * 初始化各个view
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("房源分析");

		pageViewList = (ListView) findViewById(R.id.lv_listingsanalysis);
		monthList = (HorizontalListView) findViewById(R.id.hlv_listingsanalysis_month);
		lineContainer = (RelativeLayout) findViewById(R.id.rl_listingsanalysis_line);
		chartContainer = (RelativeLayout) findViewById(R.id.rl_listingsanalysis_charts); 
		chartLayout = (LinearLayout) findViewById(R.id.ll_listingsanalysis_tu);
		monthNullLayout = (LinearLayout) findViewById(R.id.ll_listingsanalysis_monthnull);
		monthLoadLayout = (LinearLayout) findViewById(R.id.ll_listingsanalysis_monthload);
		statisticsNullLayout = (LinearLayout) findViewById(R.id.ll_listingsanalysis_statisticsnull);
		statisticsLoadLayout = (LinearLayout) findViewById(R.id.ll_listingsanalysis_statisticsload);
		
		pageViewsTab = (TextView) findViewById(R.id.tv_listingsanalysis_pageviews);
		pageViewsTab.setOnClickListener(this);
		ordersTab = (TextView) findViewById(R.id.tv_listingsanalysis_orders);
		ordersTab.setOnClickListener(this);
		
		monthShow = (TextView) findViewById(R.id.tv_listingsanalysis_monthshow);
		
		backButton = (Button) findViewById(R.id.btn_listingsanalysis_back);
		backButton.setOnClickListener(this);
		monthButton = (Button) findViewById(R.id.btn_listingsanalysis_month);
		monthButton.setOnClickListener(this);

		/**月份listview适配器*/
		pageViewAdapter = new PageViewAdapter(this);
		monthAdapter = new MonthAdapter(this);
		//设置月份统计适配器
		pageViewList.setAdapter(pageViewAdapter);
		monthList.setAdapter(monthAdapter);
		//设置月份监听
		monthList.setOnItemClickListener(this);
	}
	
	/**
	 * 加载缓存的uid, zend
	 */
	private void loadPreferences() {
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(this, "config");
		uid = sharePreferenceUtil.getUid();
		zend = sharePreferenceUtil.getZend();
	}
	
	/**
	 * 生成min与max之间的随机整数
	 * @return
	 */
	public int randomInt(int min, int max) {
		// Both ends are included but are half as likely as the other values: for 0 and 10, 0 comes
		// only from [0, 0.5) and 10 only from [9.5, 10).
		return (int) Math.round(Math.random() * (max - min) + min);
	}
	
	/**
	 * 访问用户统计
	 * 
	 * @param month
	 */
	public void loadUserLine(String month) {
		// The request parses into UserLineListBean and goes to the listener pair built with this
		// activity.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		params.put("month", month);
		String url = "https://api.example/server/app_user/apiv2.do?op=user_statistic";
		GsonRequest<UserLineListBean> gsonObjRequest = new GsonRequest<UserLineListBean>(url, UserLineListBean.class,
				new UserLineListener(this), new UserLineErrorListener(this), params);
		requestQueue.add(gsonObjRequest);
	}

	void showUserLine(List<UserLineBean> list) {
		// values and maxValue are replaced on each call; the chart gets the pv of each point in
		// list order.
		values = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			int pv = list.get(i).pv;
			values.add(pv);
		}
		
		/**获取list中的最大值*/
		maxValue = Collections.max(values);
		
		// Clearing first keeps exactly one chart in the container per call.
		lineContainer.removeAllViews();
		//折线图
		LineChartView view = new LineChartView(this, values, maxValue);
		lineContainer.addView(view);
	}
	
	/**
	 * 订单统计
	 * 
	 * @param month
	 */
	public void loadOrderLine(String month) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		params.put("month", month);
		String url = "https://api.example/server/app_user/apiv2.do?op=order_statistic";
		GsonRequest<OrderLineListBean> gsonObjRequest = new GsonRequest<OrderLineListBean>(url, OrderLineListBean.class,
				new OrderLineListener(this), new OrderLineErrorListener(this), params);
		requestQueue.add(gsonObjRequest);
	}
	
	void showOrderLine(List<OrderLineBean> list) {
		// Works like showUserLine but charts the orders count of each point.
		values = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			values.add(list.get(i).orders);
		}
		
		//获取list中的最大值
		maxValue = Collections.max(values);
		
		lineContainer.removeAllViews();
		LineChartView view = new LineChartView(this, values, maxValue);
		lineContainer.addView(view);
	}
	
	/**
	 * 获取月份、pv数目
	 */
	public void loadStatistics() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		String url = "https://api.example/server/app_user/apiv2.do?op=user_analysis";
		GsonRequest<StatisticsListBean> gsonObjRequest = new GsonRequest<StatisticsListBean>(url, StatisticsListBean.class,
				new StatisticsListener(this), new StatisticsErrorListener(this), params);
		requestQueue.add(gsonObjRequest);
	}
	
	public void showStatistics(List<StatisticsBean> list) {
		if (list != null && list.size() != 0) {
			// The page-view list keeps the received order, and the adapter holds this list by
			// reference.
			pageViewAdapter.setStatistics(list);
			// 通知改变适配器
			pageViewAdapter.notifyDataSetChanged();
			
			// The first received month becomes the selection and its month part is shown; for
			// example, "2014-11" shows "11".
			selectedMonth = list.get(0).month;
			monthShow.setText(formatMonth(selectedMonth));
			
			/**反转list集合数据*/
			int size = list.size();
			// Appends to statistics and then reverses it, so a received [2014-11, 2014-10,
			// 2014-09] appears in the month strip as 09, 10, 11. The page-view list is a separate
			// list and keeps its order.
			for (int i = 0; i < size; i++) {
				statistics.add(list.get(i));
			}
			Collections.reverse(statistics);
		} else {
			CommonUtil.showToast(this, "没有访问量统计信息！");
		}
	}
	
	@Override
	public void onClick(View v) {
		// 切换到页面访问量
		if(v.getId() == pageViewsTab.getId()) {
			// Acts only when switching from the other tab: both tabs are reset to the inactive
			// colours, the chosen tab is highlighted and its chart is reloaded for selectedMonth.
			if (!showingPageViews) {
				resetTabs();
				pageViewsTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				pageViewsTab.setTextColor(Color.parseColor("#333333"));
				
				showingOrders = false;
				showingPageViews = true;
				
				loadUserLine(selectedMonth);
				monthShow.setText(formatMonth(selectedMonth));
			}
			
			// 切换到订单统计
		} else if(v.getId() == ordersTab.getId()) {
			if (!showingOrders) {
				resetTabs();
				ordersTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				ordersTab.setTextColor(Color.parseColor("#333333"));
				
				showingPageViews = false;
				showingOrders = true;
				loadOrderLine(selectedMonth);
				monthShow.setText(formatMonth(selectedMonth));
			}
			
			// 返回键
		} else if(v.getId() == backButton.getId()) {
			onBackPressed();
			
			// 月份按钮
		} else if(v.getId() == monthButton.getId()) {
			// Toggles between the month strip and the chart area. On opening, the strip is given
			// the reversed statistics list by reference, so it shows whatever showStatistics has
			// added so far.
			if (monthListVisible) {
				monthListVisible = false;
				monthList.setVisibility(View.GONE);
				chartContainer.setVisibility(View.VISIBLE);
			} else {
				monthListVisible = true;
				monthList.setVisibility(View.VISIBLE);
				chartContainer.setVisibility(View.GONE);
				monthAdapter.setStatistics(statistics);
				monthAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 重置时，将Tab颜色恢复默认
	 */
	private void resetTabs() {
		/* Reset PageViews Tab */
		pageViewsTab.setBackgroundColor(Color.parseColor("#F5F5F5"));
		pageViewsTab.setTextColor(Color.parseColor("#888888"));
		
		/* Reset Orders Tab */
		ordersTab.setBackgroundColor(Color.parseColor("#F5F5F5"));
		ordersTab.setTextColor(Color.parseColor("#888888"));
	}
	
	@Override
	public void onBackPressed() {
		finish();
		
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue that onCreate created.
		requestQueue.stop();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 与保存的位置不同，则保存位置
		if (position != selectedPosition) {
			selectedPosition = position;
		} else {
			selectedPosition = -1;
		}
		monthAdapter.notifyDataSetChanged();
		
		// position indexes the reversed statistics list, which matches the rows of MonthAdapter
		// because it holds the same list.
		selectedMonth = statistics.get(position).month;
		// The chart kind follows the active tab; in either case the month label is updated.
		if (showingPageViews) {
			// 统计PV
			loadUserLine(selectedMonth);
			monthShow.setText(formatMonth(selectedMonth));
		} else {
			// 统计订单
			loadOrderLine(selectedMonth);
			monthShow.setText(formatMonth(selectedMonth));
		}
	}
	
	/**
	 * 格式化获取到的月份格式
	 * 例如2014-11，截取得到11
	 * 
	 * @param month
	 * @return
	 */
	public String formatMonth(String month) {
		String formatted = "";
		String monthPart = "";
		
		if (month != null) {
			// Drops the first five characters, the year and separator in "2014-11". A null or
			// shorter string gives "", and a five-character string also gives "".
			if (month.length() >= 5) {
				monthPart = month.substring(5);
				formatted = monthPart;
			}
		}
		
		return formatted;
	}
	
}
