/*
 * Shows the user's rooms in a paged pull-to-refresh list, fetching each page with a Volley
 * GsonRequest. loadRooms posts uid, zend, status "0" and the current page.
 * RoomListResponseListener appends the rooms, sets pageCount and advances page, while
 * TopListErrorListener receives request errors. onRefresh restarts from page 1 with the collected
 * rooms cleared, and onLoadMore keeps requesting until page passes pageCount. openRoom starts
 * InTopActivity for a chosen room with its title and id.
 */
package com.dalvarix.room.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.room.adapter.RoomListAdapter;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTopListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,RefreshListView.RefreshListViewListener{
	private TextView titleView;
	private Button backButton;
	
	/**
	 * Rooms collected across pages; null means the next reply replaces the list instead of
	 * appending to it.
	 */
	private List<RoomBean> rooms;// 该json所有的房间数组
	/**
	 * Replaced by RoomListResponseListener with the latest page it received.
	 */
	public static List<RoomBean> roomList = new ArrayList<RoomBean>();
	/**
	 * Next page to request; it starts at 1 and is incremented after each non-empty reply.
	 */
	int page;
	private RoomListAdapter adapter;
	/**
	 * Stays 0 until the first reply, so onLoadMore before then sees page 1 > 0 and switches off
	 * loading more.
	 */
	int pageCount;
	RefreshListView listView;
	private String uid = null;
	private String zend = null;
	LinearLayout emptyLayout;
	LinearLayout loadLayout;
	private RequestQueue queue;
	
	MyActivityManager activityManager = MyActivityManager.getInstance();
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_top_list);
		
		activityManager.addActivity(this);
		
		
		page=1;
		pageCount = 0;
		loadPreferences();
		initViews();
		loadRooms(this.page);
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("增加销量");
		backButton = (Button) this.findViewById(R.id.btn_newtoplist_back);
		backButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) this.findViewById(R.id.ll_newtoplist_null);
		loadLayout = (LinearLayout) this.findViewById(R.id.ll_newtoplist_load);
		
		listView = (RefreshListView) this.findViewById(R.id.rlv_newtoplist);
		adapter = new RoomListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.startLoadMoreDisplay();
	}

	public void onClick(View v) {
		int selected = v.getId();
		if (selected == R.id.btn_newtoplist_back) {
			onBackPressed();
		}
	}
	private void loadPreferences() {
		SharePreferenceUtil sharePref = new SharePreferenceUtil(this,"config");
		zend = sharePref.getZend();
		uid = sharePref.getUid();
	}
	
	/**
	 * 发起房间列表请求，页码取自当前的 page 字段
	 */
	public void loadRooms(int page) {
		String status="0";
		
		// The page sent is the field value, for example "2" after the first reply.
		String nowPage = this.page + "";
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		params.put("status", status);
		params.put("page", nowPage);
		
		// One queue is created lazily and reused; onDestroy stops it.
		if (queue == null) queue = Volley.newRequestQueue(this);
		String url = "https://appapi.stayrent.example/server/app_user/api.do?op=myrooms";
		Response.Listener<RoomGson> listener = new RoomListResponseListener(this);
		Response.ErrorListener errorListener = new TopListErrorListener(this);
		GsonRequest<RoomGson> gsonRequest = new GsonRequest<RoomGson>(url,RoomGson.class, listener, errorListener, params);
		// Volley delivers the parsed reply to the listener on the main thread.
		queue.add(gsonRequest);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (queue != null) queue.stop();
	}

	@Override
	public void onRefresh() {
		// Clearing rooms makes appendRooms replace the list instead of adding to it.
		this.page = 1;
		rooms = null;
		loadRooms(this.page);
	}

	@Override
	public void onLoadMore() {
		// Example: after a first page whose pagecount is 3, page is 2, so pages 2 and 3 load; then
		// page 4 exceeds pageCount and further loading is switched off.
		if (this.page <= pageCount) {
			listView.startLoadMoreDisplay();
			loadRooms(this.page);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	public void appendRooms(List<RoomBean> rooms) {
		// After onCreate or onRefresh the received page becomes the list; otherwise its rooms are
		// added to the end.
		if (this.rooms == null) {
			this.rooms = rooms;
		} else {
			this.rooms.addAll(rooms);
		}
		// The adapter is given the collected list and redrawn, then both the load-more and refresh
		// states are ended.
		adapter.setRoomList(this.rooms);
		adapter.notifyDataSetChanged();
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}
	
	/**
	 * The room id is sent as text because InTopActivity reads "roomid" as a String and parses it.
	 */
	public void openRoom(String title, int roomID) {
		Intent intent = new Intent();
		intent.setClass(this, InTopActivity.class);
		String roomIdText = String.valueOf(roomID);
		intent.putExtra("title", title);
		intent.putExtra("roomid", roomIdText);
		this.startActivity(intent);
	}
}
