/*
 * Shows the signed-in user's orders with status "2" in a pull-to-refresh list, one page at a time.
 * onCreate resets paging, reads credentials and requests page 1 through OrderListTask, handing it
 * a message addressed to WeifukuanHandler. For what 1, the handler reads the page from msg.obj and
 * the page count from msg.arg1. It then appends the page through showOrders and advances
 * currentPage. Pulling down restarts at page 1, pulling up requests currentPage while it does not
 * exceed maxPage, and tapping a row sends its fields as string extras to DingDetailActivity.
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
import com.dalvarix.dingdan.adapter.UnpaidOrderAdapter;
import com.dalvarix.dingdan.pojo.OrdersData;
import com.dalvarix.dingdan.task.OrderListTask;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeifukuanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.OnRefreshListener {
	private TextView titleView;
	private Button backButton;
	private RefreshListView listView;
    private TextView emptyView;
    private LinearLayout loadingLayout;
    
    private WeifukuanHandler handler;
    
    /**
     * Null means nothing is shown yet: the next showOrders adopts the page list itself, later
     * pages are appended to it.
     */
    private List<OrdersData> orderList;
    UnpaidOrderAdapter adapter;
    /**
     * Holds the last non-empty page received; static, so shared by every instance of this class.
     */
    public static List<OrdersData> currentOrders = new ArrayList<OrdersData>();
    
    private String userAccount;
	private String userToken = null;
	/**
	 * Fixed status code sent with every page request made by this screen.
	 */
	private String orderStatus = "2";
	/**
	 * Static, so shared by all instances; onCreate resets them. currentPage is the next page to
	 * request, not the one on screen.
	 */
	private static int maxPage;
	private static int currentPage;
	private SessionManager appManager = SessionManager.getInstance();
	AbsListView.OnScrollListener scrollListener = new WeifukuanScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_weifukuan);
		handler = new WeifukuanHandler(this);
		
		currentPage = 1;
		orderList = null;
		maxPage = 0;
		
		loadConfig();
		appManager.addActivity(this);
		// Credentials are read first because the request is built from userToken and the account
		// passed here.
		loadOrders(currentPage, userAccount);
		bindViews();
	}
	
	/**
     * 绑定控件
    */
    private void bindViews(){
    	titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("待付款订单");
		backButton = (Button) findViewById(R.id.btn_weifukuan_back);
		backButton.setOnClickListener(this);
	    listView = (RefreshListView) findViewById(R.id.WFK_listview);
	    emptyView = (TextView) findViewById(R.id.WFK_imageview);
        loadingLayout = (LinearLayout) findViewById(R.id.llayout_WFK_load);
        loadingLayout.setVisibility(View.VISIBLE);
        
        // Replaces the handler made in onCreate; both hold a weak reference to this activity, and
        // requests made after this use the new one.
        handler = new WeifukuanHandler(this);
        adapter = new UnpaidOrderAdapter(this);
        listView.setAdapter(adapter);
        
        listView.setOnRefreshListViewListener(this);
        listView.setOnItemClickListener(this);
        // Pull-up loading starts enabled; onLoadMore turns it off once currentPage passes maxPage.
        listView.setPullLoadEnable(true);
        listView.showFooter();
    }
    
    /**
	 * 读取用户信息
	 */
	private void loadConfig() {
		ConfigPrefs configPrefs = new ConfigPrefs(this,
				"config");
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
		// 起
		String rutime = item.start_date;
		// 止
		String tuitime = item.end_date;
		// 订单
		int orderid = item.orderid;
		String dingdanid = String.valueOf(orderid);
		String dingdanhao = item.ordernum;
		String zuke = item.username;
		// Status is taken from the row itself.
		String zhuangtai = String.valueOf(item.status);
		String dingdantime = item.adddate;
		// 订单
		float zongjia = item.total_price;
		String zongjias = String.valueOf(zongjia);
		
		int renshu = item.rentnumber;
		String renshus = String.valueOf(renshu);
		
		String tel = item.mobile;
		
		int fangshu = item.sameroom;
	    String fangshus = String.valueOf(fangshu);
	    String  fanglei = item.rent_type;
	    // String.valueOf on a null String gives the text "null", so a missing rent type or refund
	    // type reaches the detail screen as that word.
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
		in.putExtra("zuke", zuke);
		in.putExtra("dingdantime", dingdantime);
		in.putExtra("zhuangtai", zhuangtai);
		in.putExtra("zongjia", zongjias);
		in.putExtra("tel", tel);
		in.putExtra("fangshu", fangshus);
		in.putExtra("fanglei", fangleis);
		in.putExtra("dingjin", dingjins);
		in.putExtra("renshu", renshus);
		in.putExtra("tuikuan", tuikuans);
		WeifukuanActivity.this.startActivity(in);
	}
	
	/**
	 * 加载一页订单
	 * @param page 页码
	 * @param account 用户名
	 */
	private void loadOrders(int page,String account){
		// The page number is sent as decimal text, e.g. 2 becomes "2"; the message has what 1,
		// which is the handler's only case.
		new OrderListTask(handler.obtainMessage(1), account, userToken, orderStatus, page+"").execute();
	}
	
	/**
	 * 将一定数目的订单逐个加入订单单元列表中,生成ListView
	 * @param orders
	 */
	public void showOrders(List<OrdersData> orders) {
        // The first page after onCreate or onRefresh becomes the backing list; later pages are
        // added to its end, so the adapter sees every loaded row in order.
        if(orderList==null){
        	orderList = orders;
        }else{
        	orderList.addAll(orders);
        }
		adapter.setData(orderList);
		adapter.notifyDataSetChanged();
		// Both indicators are stopped, whichever gesture started this load.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Clearing orderList makes the next page replace the rows instead of appending. Page 1
		// also makes the handler treat an empty reply as no orders at all.
		currentPage = 1;
		orderList = null;
		loadOrders(currentPage, userAccount);
	}

	@Override
	public void onLoadMore() {
		// Trace: page 1 arrives with arg1 3, so maxPage is 3 and currentPage becomes 2; pulls load
		// pages 2 and 3, currentPage reaches 4, and the next pull disables loading.
		if(currentPage<=maxPage) {
			listView.showFooter();
			loadOrders(currentPage,userAccount);
		}else{
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_weifukuan_back){
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	static class WeifukuanHandler extends Handler{
		/**
		 * Weak, so a pending reply does not keep a closed activity alive; replies arriving after
		 * it is collected are dropped.
		 */
		WeakReference<WeifukuanActivity> activityRef;

		@SuppressWarnings("unused")
		public WeifukuanHandler(WeifukuanActivity activity) {
			activityRef = new WeakReference<WeifukuanActivity>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WeifukuanActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					List<OrdersData> orders = (List<OrdersData>) msg.obj;
					// Every reply hides the loading layout and shows the list; the branches below
					// may hide the list again.
					activity.listView.setVisibility(View.VISIBLE);
					activity.loadingLayout.setVisibility(View.GONE);
					// A null list means the request failed; an empty list means no orders. On the
					// first page both hide the list view; on a later page the rows shown stay.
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
						// maxPage is taken from arg1 of each non-empty reply, so it follows the
						// latest page count sent.
						currentOrders = orders;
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
						// A page of under 5 rows is treated as the last, e.g. a 3-row page hides
						// the footer.
						if(currentOrders.size()<5){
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
