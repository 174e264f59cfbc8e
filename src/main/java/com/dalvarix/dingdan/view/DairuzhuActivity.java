/*
 * Shows a paged list of orders filtered by a status the caller passes in, loading each page in the
 * background and appending it below the rows already shown. onCreate reads the title and status
 * extras and the stored token and user id, then asks for page 1. Pull-to-refresh starts again at
 * page 1, and load-more asks for currentPage while it does not exceed totalPages. Each request
 * hands OrderListTask a message from RefreshHandler, whose handleMessage checks the result, passes
 * it to showOrders to merge into the adapter and advances currentPage. Tapping a row opens
 * DingDetailActivity with the order's fields as string extras.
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
import com.dalvarix.dingdan.adapter.OrdersAdapter;
import com.dalvarix.dingdan.task.OrderListTask;
import com.dalvarix.dingdan.pojo.OrdersData;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DairuzhuActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
    /**
     * Static, so every instance of this activity shares it; onCreate and onRefresh reset it to 1,
     * and handleMessage raises it only after a non-empty page is shown, so it always names the
     * next page to request.
     */
    private static int currentPage;
    /**
     * Set from message.arg1 for each non-empty page; while it is still 0, before the first page
     * arrives, a load-more call disables pull-load because 1 <= 0 is false, and the first page
     * turns it back on.
     */
    private static int totalPages;
    /**
     * Holds only the most recently delivered page, not the accumulated rows; the handler's footer
     * check reads its size.
     */
    public static List<OrdersData> orders = new ArrayList<OrdersData>();
    // 布局文件
    private RefreshListView ordersList;
    private LinearLayout loadingLayout;
    private TextView emptyView;
    private TextView titleView;
    private Button backButton;
    /**
     * Accumulated rows handed to the adapter; null means the next page starts a new list (see
     * showOrders).
     */
    private List<OrdersData> loadedOrders;

    private String accessToken = null;

    private String userId;

    private String pageTitle;
    private String statusFilter;
    private SessionManager sessionManager = SessionManager.getInstance();

    private RefreshHandler refreshHandler;
    OrdersAdapter ordersAdapter;

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // 标记是否滚动到底部
        boolean isBottom = false;

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动到底部，且滚动停止
            if (isBottom && scrollState == SCROLL_STATE_IDLE) {

                if (currentPage <= totalPages) {
                    loadOrders(currentPage, userId);
                } else {
                    ordersList.setPullLoadEnable(false);
                }
            }
        }

        public void onScroll(AbsListView arg0, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                isBottom = true;
            } else {
                isBottom = false;
            }
        }
    };

    // Complete the events handler.
    static class RefreshHandler extends Handler {
        // Establish a weak reference for the DairuzhuActivity object.
        WeakReference<DairuzhuActivity> activityRef;

        public RefreshHandler(DairuzhuActivity activity) {
            // Assign the weak reference.
            activityRef = new WeakReference<DairuzhuActivity>(
                    activity);
        }

        /**
         * The handler is static and holds only a weak reference, so it does not keep a finished
         * activity alive; a message that arrives after the activity is gone is dropped by the null
         * check. Only what 1 is handled: obj is the page list, where null is reported as a network
         * problem, and arg1 is the total page count.
         */
        @Override
        public void handleMessage(Message message) {
            // Get a reference to the
            // DairuzhuActivity object.
            DairuzhuActivity activity = activityRef.get();
            // If this reference is valid.
            if (activity != null) {
                // Differentiate based on the
                // message code.
                switch (message.what) {
                    // odersList data 正常
                    case 1:
                        // Set the loaded ordersList data as the source
                        List<OrdersData> ordersList = (List<OrdersData>) message.obj;
                        // The list is shown and the loading layout hidden before the result is
                        // checked; on the first page the null and empty branches then swap the list
                        // for emptyView, on a later page the rows already shown stay.
                        activity.ordersList.setVisibility(View.VISIBLE);
                        activity.loadingLayout.setVisibility(View.GONE);
                        if (ordersList == null) {
                            // 网络问题
                            ToastUtil.show(activity, "请检查网络连接！");
                            activity.ordersList.stopLoadMore();
                            if (currentPage == 1) {
                                activity.ordersList.setVisibility(View.GONE);
                                activity.emptyView.setVisibility(View.VISIBLE);
                            }
                        } else if (ordersList.size() == 0 && currentPage > 1) {
                            // 后面的页没有订单：保留已显示的订单，结束加载
                            activity.ordersList.stopLoadMore();
                            activity.ordersList.hideFooter();
                        } else if (ordersList.size() == 0) {
                            // 没有订单数据
                            ToastUtil.show(activity, "亲，没有订单哦，请返回！");
                            activity.ordersList.setVisibility(View.GONE);
                            activity.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            orders = ordersList;
                            // Refreshed on every successful page, so a total that changes on the
                            // server is picked up on the next load.
                            totalPages = message.arg1;

                            activity.showOrders(ordersList);

                            // A first page enables both pull-to-refresh and load-more, so a
                            // refresh after onLoadMore has switched load-more off at the last page
                            // turns it back on.
                            if (currentPage == 1) {
                                // 启动下拉刷新功能，加载更多功能
                                activity.ordersList.setPullLoadEnable(true);
                                activity.ordersList.setPullRefreshEnable(true);
                            } else {
                                // 刷新、载入完成后，只显示上拉加载更多
                                activity.ordersList.stopRefresh();
                                activity.ordersList.stopLoadMore();
                                // 设置最新更新时间
                                activity.ordersList.setRefreshTime("刚刚");
                            }
                            // 没有更多数据，取消footerView
                            if (orders.size() < 5) {
                                // The test uses the size of the latest page: for example, a page
                                // of 3 rows is treated as the last one and hides the footer, while
                                // a full page of 5 keeps it.
                                activity.ordersList.hideFooter();
                            }
                            // Advanced only here, so a failed or empty load retries the same page.
                            // For example, with totalPages 3, after page 3 is shown currentPage
                            // becomes 4, and onLoadMore then disables pull-load.
                            currentPage++;
                        }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.fragment_dairuzhu);
        // Reset because these static counters keep their values from any earlier instance of this
        // activity.
        currentPage = 1;
        loadedOrders = null;
        totalPages = 0;

        // 接受上个页面传过来的标题和订单状态值
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        statusFilter = intent.getStringExtra("status");

        // Must run before the loadOrders call below, since it supplies the userId and accessToken
        // used in the first request.
        loadConfig();

        sessionManager.addActivity(this);
        //设置标题
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(pageTitle);
        //获得视图
        backButton = (Button) this.findViewById(R.id.btn_dairuzhu_back);
        // Set listeners
        backButton.setOnClickListener(this);
        ordersList = (RefreshListView) findViewById(R.id.DRZ_listview);

        emptyView = (TextView) findViewById(R.id.DRZ_imageview);
        loadingLayout = (LinearLayout) findViewById(R.id.llayout_DRZ_load);
        // Stays visible until the first message reaches the handler, which hides it whatever the
        // result.
        loadingLayout.setVisibility(View.VISIBLE);

        // Establish the Handler
        refreshHandler = new RefreshHandler(this);
        //配置并设置Adapter
        ordersAdapter = new OrdersAdapter(this);

        ordersList.setAdapter(ordersAdapter);
        ordersList.setOnRefreshListViewListener(this);
        ordersList.setOnItemClickListener(this);
        ordersList.setPullLoadEnable(true);
        ordersList.startRefresh();
        // Set the source for the loaded ordersList data

        loadOrders(currentPage, userId);
    }

    /**
     * Reads the token and user id from the "config" preferences wrapper and closes it; every later
     * loadOrders call reuses both fields.
     */
    private void loadConfig() {
        ConfigPrefs configPrefs = new ConfigPrefs(DairuzhuActivity.this, "config");
        accessToken = configPrefs.getAccessToken();
        userId = configPrefs.getUserId();
        configPrefs.close();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Every extra is a String, with numeric fields converted by String.valueOf, and each key
        // must match what DingDetailActivity reads. That screen parses "dingdanid" and "zhuangtai"
        // as integers and reads "ruzhu" only when the status is "3".
        Intent intent = new Intent();
        intent.setClass(this, DingDetailActivity.class);
        OrdersData order = (OrdersData) adapterView
                .getItemAtPosition(position);
        String bieming = order.title2;
        String biaoTi = order.title;
        String roomid = String.valueOf(order.room_id);
        String rutime = order.start_date;
        String tuitime = order.end_date;
        String dingdanid = String.valueOf(order.orderid);
        String dingdanhao = order.ordernum;
        String zuke = order.username;
        String zhuangtai = String.valueOf(order.status);
        String dingdantime = order.adddate;
        String zongjia = String.valueOf(order.total_price);
        String renshu = String.valueOf(order.rentnumber);
        String tel = order.mobile;
        String fangshu = String.valueOf(order.sameroom);
        String fanglei = String.valueOf(order.rent_type);
        String dingjin = String.valueOf(order.prepay_price);
        String tuikuan = String.valueOf(order.refundtype);
        String ruzhu = String.valueOf(order.ruzhu);
        intent.putExtra("dingdanid", dingdanid);
        intent.putExtra("dingdanhao", dingdanhao);
        intent.putExtra("biaoti", biaoTi);
        intent.putExtra("bieming", bieming);
        intent.putExtra("fanghao", roomid);
        intent.putExtra("rutime", rutime);
        intent.putExtra("tuitime", tuitime);
        intent.putExtra("zuke", zuke);
        intent.putExtra("dingdantime", dingdantime);
        intent.putExtra("zhuangtai", zhuangtai);
        intent.putExtra("zongjia", zongjia);
        intent.putExtra("tel", tel);
        intent.putExtra("fangshu", fangshu);
        intent.putExtra("fanglei", fanglei);
        intent.putExtra("dingjin", dingjin);
        intent.putExtra("renshu", renshu);
        intent.putExtra("tuikuan", tuikuan);
        intent.putExtra("ruzhu", ruzhu);

        startActivity(intent);
    }

    //调用 AsyncTask 加载网络数据
    private void loadOrders(int pageindex, String userId) {
        // Each call builds a new task with a fresh what 1 message from refreshHandler, the only
        // code the handler acts on; the page number travels as a decimal string, e.g. page 2 as
        // "2".
        new OrderListTask(refreshHandler.obtainMessage(1), userId, accessToken, statusFilter,
                pageindex + "").execute();
    }

    /**
     * The first page's list becomes loadedOrders itself, and later pages are appended to it, so
     * the adapter always receives every row loaded so far. Both the refresh and the load-more
     * indicators are stopped, whichever of them started the load.
     */
    public void showOrders(List<OrdersData> moreOrders) {// 在页面显示加载完的数据
        if (loadedOrders == null) {
            loadedOrders = moreOrders;
        } else {
            loadedOrders.addAll(moreOrders);
        }
        ordersAdapter.setData(loadedOrders);
        ordersAdapter.notifyDataSetChanged();// 让数据和页面一一对应起来。
        ordersList.stopRefresh();
        ordersList.stopLoadMore();
        // 设置最新更新时间
        ordersList.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {// 下拉刷新
        currentPage = 1;
        // Clearing loadedOrders makes showOrders start over with the new first page instead of
        // appending it below the old rows.
        loadedOrders = null;
        loadOrders(currentPage, userId);

    }

    @Override
    public void onLoadMore() {// 上拉加载更多
        // For example, once pages 1 and 2 of 2 are shown, currentPage is 3, so this disables
        // pull-load instead of requesting a page that does not exist.
        if (currentPage <= totalPages) {
            loadOrders(currentPage, userId);
        } else {
            ordersList.setPullLoadEnable(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed, so both paths finish the activity the same
        // way.
        if (v.getId() == R.id.btn_dairuzhu_back) {
            onBackPressed();
        }
    }

}
