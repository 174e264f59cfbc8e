/*
 * Lists the user's orders for the status code and title given in the starting intent, in a
 * pull-to-refresh list, one page at a time. onCreate reads both extras and the stored credentials,
 * then requests page 1 through OrderListTask with a message addressed to YiwanchengHandler. The
 * handler appends each non-empty page through showOrders, keeps maxPage from msg.arg1 and advances
 * currentPage, which onLoadMore and reloadOrders request next. For status "9" the screen finishes
 * after opening an order detail, and on back it starts a new DingdanListActivity.
 */
package com.dalvarix.dingdan.view;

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

import com.dalvarix.R;
import com.dalvarix.dingdan.adapter.CompletedOrderAdapter;
import com.dalvarix.dingdan.pojo.OrdersData;
import com.dalvarix.dingdan.task.OrderListTask;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YiwanchengActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.OnRefreshListener {
	
	private TextView titleView;
	private Button backButton;
	private RefreshListView listView;
    private TextView emptyView;
    private LinearLayout loadingLayout;
    
    private YiwanchengHandler handler;
    
    private List<OrdersData> orderList;
    CompletedOrderAdapter adapter;
    public static List<OrdersData> currentOrders = new ArrayList<OrdersData>();

	private String userAccount = null;
	private String userToken = null;
	/**
	 * Both come from the intent extras in onCreate; orderStatus goes with every page request and
	 * to the detail screen.
	 */
	private String orderStatus = null;
	private String pageTitle = null;
	/**
	 * Static, so shared by all instances of this class; onCreate resets them to page 1 and no
	 * known page count.
	 */
	private static int maxPage;
	private static int currentPage;
	private SessionManager appManager = SessionManager.getInstance();
	AbsListView.OnScrollListener scrollListener = new YiwanchengScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_yiwancheng);
		
		handler = new YiwanchengHandler(this);
		
		currentPage = 1;
		orderList = null;
		maxPage = 0;
		
		Intent intent = getIntent();
		pageTitle = intent.getStringExtra("title");
		// Read before loadOrders, which sends this status code with the request.
		orderStatus = intent.getStringExtra("status");
		loadConfig();
		appManager.addActivity(this);
		loadOrders(currentPage, userAccount);
		bindViews();
	}
	
	/**
     * 绑定控件
    */
    private void bindViews(){
    	titleView = (TextView) findViewById(R.id.tv_title);
		// The title is shown exactly as the caller passed it.
		titleView.setText(pageTitle);
		backButton = (Button) findViewById(R.id.btn_yiwancheng_back);
		backButton.setOnClickListener(this);
	    listView = (RefreshListView) findViewById(R.id.YWC_listview);
	    emptyView = (TextView) findViewById(R.id.YWC_imageview);
        loadingLayout = (LinearLayout) findViewById(R.id.llayout_YWC_load);
        loadingLayout.setVisibility(View.VISIBLE);
        
        handler = new YiwanchengHandler(this);
        adapter = new CompletedOrderAdapter(this);
        listView.setAdapter(adapter);
        
        listView.setOnRefreshListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(true);
        listView.showFooter();
    }
    
    /**
	 * 读取用户信息
	 */
	private void loadConfig() {
		ConfigPrefs configPrefs = new ConfigPrefs(this, "config");
		userToken = configPrefs.getUserToken();
		userAccount = configPrefs.getUserAccount();
		configPrefs.close();
	}
	
	/**
	 * ListView Item 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = new Intent();
		in.setClass(this, DingDetailActivity.class);
		// 获取obj
		OrdersData item = (OrdersData) parent.getItemAtPosition(position);
		// 提取obj对象数据
		String bieming = item.title2;
		String biaoti = item.title;
		int fanghao = item.room_id;
	    String fanghaos = String.valueOf(fanghao);
		//起
		String rutime = item.start_date;
		// 止
		String tuitime = item.end_date;
		//订单
		int orderid = item.orderid;
		String dingdanid = String.valueOf(orderid);
		String dingdanhao = item.ordernum;
		String zuke = item.username;
		// The status passed on is the list's code from the intent, not item.status, so every row
		// of this screen sends the same value.
		String zhuangtai = orderStatus;
		String dingdantime = item.adddate;
		//订单
		float  zongjia = item.total_price;
		String zongjias = String.valueOf(zongjia);
		
		int renshu = item.rentnumber;
		String renshus = String.valueOf(renshu);
	    
		String tel = item.mobile;
		
		int  fangshu = item.sameroom;
	    String fangshus = String.valueOf(fangshu);
	    String  fanglei = item.rent_type;
	    String fangleis = String.valueOf(fanglei);
	    float  dingjin = item.prepay_price;
	    String dingjins = String.valueOf(dingjin);
	    String  tuikuan = item.refundtype;
		String tuikuans = String.valueOf(tuikuan);

		in.putExtra("dingdanid", dingdanid);
		in.putExtra("dingdanhao", dingdanhao);
		in.putExtra("biaoti", biaoti);
		in.putExtra("bieming", bieming);
		in.putExtra("fanghao", fanghaos);
		in.putExtra("rutime", rutime);
		in.putExtra("tuitime", tuitime);
		in.putExtra("zuke",zuke);
		in.putExtra("dingdantime",dingdantime);
		in.putExtra("zhuangtai",zhuangtai);
		in.putExtra("zongjia",zongjias);
		in.putExtra("tel", tel);
		in.putExtra("fangshu", fangshus);
		in.putExtra("fanglei", fangleis);
		in.putExtra("dingjin", dingjins);
		in.putExtra("renshu", renshus);
		in.putExtra("tuikuan", tuikuans);
		YiwanchengActivity.this.startActivity(in);
		
		// On the status "9" list this screen closes after opening the detail, so it is not left on
		// the back stack.
		if(orderStatus.equals("9")) {
			finish();
		}
	}
	
	/**
	 * 加载一页订单
	 * @param page 页码
	 * @param account 用户名
	 */
	private void loadOrders(int page,String account){
		// Page is sent as decimal text with the status from the intent; the message has what 1,
		// the handler's only case.
		new OrderListTask(handler.obtainMessage(1),account,userToken,orderStatus,page+"")
		.execute();
	}
	
	/**
	 * 将一定数目的订单逐个加入订单单元列表中,生成ListView
	 * @param orders
	 */
	public void showOrders(List<OrdersData> orders) {
        // The first page after onCreate or onRefresh becomes the backing list; later pages are
        // appended to it.
        if(orderList==null){
        	orderList = orders;
        }else{
        	orderList.addAll(orders);
        }
		adapter.setData(orderList);
		adapter.notifyDataSetChanged();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Clearing orderList makes the next page replace the rows; page 1 also makes an empty
		// reply count as no orders at all.
		currentPage = 1;
		orderList = null;
		loadOrders(currentPage, userAccount);
	}

	@Override
	public void onLoadMore() {
		// Trace: page 1 comes back with arg1 2, so maxPage is 2 and currentPage 2; one pull loads
		// page 2, currentPage becomes 3 and the next pull disables loading.
		if(currentPage<=maxPage) {
			listView.showFooter();
			loadOrders(currentPage,userAccount);
		}else{
			listView.setPullLoadEnable(false);
		}
	}
	
	@Override
	public void onBackPressed() {
		// 可收取订金订单返回时回到订单列表
		if(orderStatus.equals("9")){
			// The status "9" screen is opened by a DingdanListActivity that finishes itself, so a
			// new one is started before this screen closes.
			startActivity(new Intent(this, DingdanListActivity.class));
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_yiwancheng_back){
			onBackPressed();
		}
	}
	
	/**
	 * Requests currentPage, which after a successful load is the page after the last one shown,
	 * e.g. 3 once pages 1 and 2 are loaded; the reply is appended unless onRefresh cleared
	 * orderList.
	 */
	public void reloadOrders(){
		loadOrders(currentPage,userAccount);
	}
	
	static class YiwanchengHandler extends Handler{
		/**
		 * Weak, so a pending reply does not keep a closed activity alive; replies after it is
		 * collected are dropped.
		 */
		WeakReference<YiwanchengActivity> activityRef;

		@SuppressWarnings("unused")
		public YiwanchengHandler(YiwanchengActivity activity) {
			activityRef = new WeakReference<YiwanchengActivity>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			YiwanchengActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					List<OrdersData> orders = (List<OrdersData>) msg.obj;
					activity.listView.setVisibility(View.VISIBLE);
					activity.loadingLayout.setVisibility(View.GONE);
					// A null list is treated as a failed request: on page 1 the empty view
					// replaces the list, on later pages the loaded rows stay.
					if (orders == null) {
						ToastUtil.show(activity, "请检查网络连接！");
						activity.listView.stopLoadMore();
						if (currentPage == 1) {
							activity.listView.setVisibility(View.GONE);
							activity.emptyView.setVisibility(View.VISIBLE);
						}
					} else if (orders.size() == 0 && currentPage > 1) {
						// 后面的页没有订单：保留已显示的订单，结束加载
						activity.listView.stopLoadMore();
						activity.listView.hideFooter();
					} else if (orders.size() == 0) {
						ToastUtil.show(activity, "亲，没有订单哦，请返回！");
						activity.listView.setVisibility(View.GONE);
						activity.emptyView.setVisibility(View.VISIBLE);
					} else {
						currentOrders = orders;
						// maxPage is updated from arg1 on each non-empty reply.
						maxPage = msg.arg1;
						activity.showOrders(orders);
						if (currentPage == 1) {
							activity.listView.setPullLoadEnable(true);
							activity.listView.setPullRefreshEnable(true);
						} else {
							activity.listView.stopRefresh();
							activity.listView.stopLoadMore();
							activity.listView.setRefreshTime("刚刚");
						}
						// A page of under 7 rows is treated as the last here, e.g. a 6-row page
						// hides the footer.
						if(currentOrders.size()<7){
							activity.listView.hideFooter();
						}
						// Advanced only after a non-empty page, so a failed or empty reply leaves
						// the same page to be requested again.
						currentPage++;
					}
					break;
				}
			}
		}
	}
}
