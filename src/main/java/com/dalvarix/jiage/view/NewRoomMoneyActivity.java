/*
 * Lists the user's rooms page by page in a pull-to-refresh list and opens JiageActivity for a
 * tapped room. loadRooms queues a Volley request for the current page; RoomSuccessListener sets
 * maxPage, calls appendRooms and advances page, while RoomErrorListener swaps the list for the
 * empty layout. Pulling down resets page to 1 and drops the accumulated rows, and loading more
 * requests the next page until page passes maxPage. page, maxPage, listView and the two layouts
 * are package-visible because the listeners change them directly.
 */
package com.dalvarix.jiage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.jiage.adapter.RoomPriceAdapter;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRoomMoneyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener{

	private Button backButton;
	private TextView titleView;
	/**
	 * Next page to request; it starts at 1 and RoomSuccessListener advances it after each
	 * non-empty page.
	 */
	int page;
	RefreshListView listView;
	/**
	 * Last page that loading more may fetch; it stays 0 until the first successful response sets
	 * it.
	 */
	int maxPage;
	private RoomPriceAdapter adapter;
	/**
	 * Static, and RoomSuccessListener overwrites it with the latest page only, not with the
	 * accumulated rows.
	 */
	public static List<RoomBean> rooms = new ArrayList<RoomBean>();
	/**
	 * Rows loaded so far; it is null after a refresh, so the next page replaces it instead of
	 * extending it.
	 */
	private List<RoomBean> roomList;
	LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	private String uid = null;
	private String zend = null;
	private RequestQueue requestQueue;
	MyActivityManager activityManager = MyActivityManager.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_room_money);
		activityManager.addActivity(this);
		page=1;
		maxPage = 0;
		//读取用户登录账号信息
		readUserPrefs();
		//初始化UI控件
		initViews();
		//发送房间列表请求
		loadRooms(page);
	}
	
	//初始化UI控件
	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("修改房价");
        backButton = (Button)findViewById(R.id.btn_newroommoney_back);
        backButton.setOnClickListener(this);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_newroommoney_null);
        listView = (RefreshListView)findViewById(R.id.rlv_newroommoney);
        loadingLayout = (LinearLayout)findViewById(R.id.ll_newroommoney_load);
        adapter = new RoomPriceAdapter(this);
        //设置空listview
        listView.setAdapter(adapter);
        listView.setOnRefreshListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(true);
        listView.startLoadMoreDisplay();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_newroommoney_back){
			onBackPressed();
		}
	}
	
	private void readUserPrefs() {
		// 获取本地存储的用户uid和zend
		SharePreferenceUtil util = new SharePreferenceUtil(this,
				"config");
		this.zend = util.getZend();
		this.uid = util.getUid();
	}
	
	public void loadRooms(int mpage){
		// The request uses the page field rather than the mpage argument; every caller shown
		// passes page, so the two match.
		String pageStr = page + "";
		Map<String, String> request = new HashMap<String, String>();
		request.put("uid", uid);
		request.put("zend", zend);
		request.put("status", "");
		request.put("page", pageStr);
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(
				new GsonRequest<RoomGson>(
						"https://api.lodging.example/server/app_user/apiv2.do?op=myrooms_minv2",
						RoomGson.class, new RoomSuccessListener(this),
						new RoomErrorListener(this), request));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) requestQueue.stop();
	}

	//下拉刷新
	@Override
	public void onRefresh() {
		// Setting roomList to null makes appendRooms replace the list with the first page instead
		// of adding to the old rows.
		page = 1;
		roomList = null;
		loadRooms(page);
	}

	//累加载
	@Override
	public void onLoadMore() {
		// Example: with full pages and a pagecount of 3, page reaches 4 after the third load, so
		// the next pull disables loading more.
		if (page <= maxPage) {
            listView.startLoadMoreDisplay();
            loadRooms(page);
        } else {
            listView.setPullLoadEnable(false);
        }
	}
	
	/**
	 * 将数据加载到Adapter中
	 * @param roomLists
	 */
	public void appendRooms(List<RoomBean> roomLists){
		// The first batch's list object becomes roomList itself, and later batches are added into
		// it; the adapter holds that same object, so notifyDataSetChanged is enough to show the
		// new rows.
		if(roomList == null){
			roomList = roomLists;
		}else{
			roomList.addAll(roomLists);
		}
		adapter.setRooms(roomList);
		adapter.notifyDataSetChanged();
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, JiageActivity.class);
		Boolean networkStatus;
		NetworkState networkState = new NetworkState();
		// Opens the calendar only when NetworkState reports a connection; otherwise a short toast
		// is shown.
		networkStatus = networkState.checkNetwork(this);
		if(networkStatus){
			RoomBean room = (RoomBean)parent.getItemAtPosition(position);
			int roomId = room.roomid;
			String roomTitle = room.title;
			String address = room.address;
			// roomid is sent as a string because JiageActivity reads it with getStringExtra and
			// parses it back to an int; the title extra uses title, not the title2 that the list
			// prefers.
			String roomIdStr = String.valueOf(roomId);
			intent.putExtra("from", "jiage");
			intent.putExtra("mapstr", address);
			intent.putExtra("roomid", roomIdStr);
			intent.putExtra("title", roomTitle);
			startActivity(intent);
		}else{
			Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}
}
