/*
 * Lists the user's rooms page by page in a pull-to-refresh list and opens the price screen for a
 * tapped room. requestRooms starts a RoomListTask whose JSON reply reaches ResultHandler as
 * message 1. The handler parses the reply, stores the page and count totals in static fields,
 * hands the rooms to showRooms and advances currentPage. showRooms appends to roomList unless it
 * is null. onRefresh nulls it and resets currentPage to 1 so the next reply starts a fresh list,
 * while onLoadMore requests currentPage until it passes totalPages.
 */
package com.dalvarix.jiage.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvarix.R;
import com.dalvarix.jiage.adapter.JiageRoomAdapter;
import com.dalvarix.mq.network.RoomListTask;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.paiqi.pojo.RoomList;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.NetworkUtil;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能：房间列表，响应RefreshListView的刷新与加载更多
 * 包含类：JiageRoomAdapter.java主要负责listView数据源的适配,ResultHandler.java主要负责列表刷新、加载更多的网络返回信息的处理
 */
public class JiageListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
	
	private ResultHandler handler;  //网络请求handler封装
	private RefreshListView listView;//列表控件
	
	private String userId = null;  //用户id
	private String token = null;   //访问凭证
	private TextView titleView,countView;//标题、房间总数控件
	private Button backButton;//返回键
	private LinearLayout emptyLayout,loadingLayout,keyLayout,buttonLayout;//空白页面、loading界面、按键布局控件
	
	private List<RoomList> roomList;//房间列表
	private RoomListTask loadTask;//网络请求接口
	
	/**
	 * Static, so it is shared by every instance and read by the static handler; onCreate resets it
	 * to 1 so a new screen starts at the first page.
	 */
	private static int currentPage;//当前页
	private static int totalPages;//总页数
	
	JiageRoomAdapter adapter;//列表适配器
	
	private String address;
	private String title = null;
	private static int totalCount;
	/**
	 * Holds the most recent page of rooms parsed by the handler and is replaced on every reply.
	 */
	private static List<RoomList> rooms = new ArrayList<RoomList>();
	private SessionManager sessionManager = SessionManager.getInstance();
	
	public String keyword = null;
	
	AbsListView.OnScrollListener scrollListener = new RoomListScrollListener(this);//列表滚动监听
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paiqi_list);
		handler = new ResultHandler(JiageListActivity.this);
		// Resetting the statics here matters because they outlive the activity: without it a
		// reopened screen would continue from the previous page count.
		currentPage = 1;
		roomList = null;
		totalPages = 0;
		loadConfig();//加载配置文件
		sessionManager.register(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的房间");
		countView = (TextView) findViewById(R.id.tv_paiqilist_count);
		backButton = (Button) findViewById(R.id.btn_roomlist_back);
		backButton.setOnClickListener(this);
		listView = (RefreshListView) findViewById(R.id.ROOM_listview);//下拉刷新控件
		emptyLayout = (LinearLayout) findViewById(R.id.llayout_paiqi);
		loadingLayout = (LinearLayout) findViewById(R.id.llayout_paiqi_load);
		loadingLayout.setVisibility(View.VISIBLE);//载入loading动画
		keyLayout = (LinearLayout) findViewById(R.id.ly_paiqi_list_key);
		keyLayout.setVisibility(View.GONE);
		buttonLayout = (LinearLayout) findViewById(R.id.ly_paiqi_list_okcancle);
		buttonLayout.setVisibility(View.GONE);
		handler = new ResultHandler(this);
		adapter = new JiageRoomAdapter(JiageListActivity.this,false);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.startRefresh();
		requestRooms(currentPage, userId);//加载房间列表网络请求	
	}

	/**
	 * 加载配置文件
	 */
	private void loadConfig() {
		ConfigPrefs prefs = new ConfigPrefs(JiageListActivity.this, "config");
		userId = prefs.getUserId();
		token = prefs.getToken();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this,JiageActivity.class);//切换Activity
		
		/** 是否有网络连接 */
		Boolean isNetWork = NetworkUtil.isNetworkConnected(this);
		/** if有网络连接 */
		if(isNetWork){ 
			// The room is taken from the list's own item lookup; its id is passed on as a string
			// together with the address, the title and the origin tag "jiage".
			RoomList room = (RoomList) parent.getItemAtPosition(position);
			int roomId = room.roomid;//房间id
			title = room.title;
			address = room.address;//房间地址
			String roomIdStr = String.valueOf(roomId);
			intent.putExtra("from", "jiage");
			intent.putExtra("mapstr", address);
			intent.putExtra("roomid", roomIdStr);
			intent.putExtra("title", title);
			startActivity(intent);
		}else{
			Toast.makeText(JiageListActivity.this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 加载房间列表的网络请求
	 * @param page
	 */
	private void requestRooms(int page, String uid) {
		RoomListTask task = new RoomListTask(handler.obtainMessage(1), uid, token, String.valueOf(page));//房间列表网络请求
		task.execute();
	}

	/**
	 * 刷新房间列表
	 * @param list
	 */
	public void showRooms(List<RoomList> list) {
		// A null list means the first page after creation or refresh, so that page is adopted as
		// is; later pages are appended to it.
		if(roomList == null) {
			roomList = list;
		} else {
			roomList.addAll(list);
		}
		adapter.setData(roomList);
		adapter.notifyDataSetChanged();
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}
	
	/**
	 * 重新载入第一页的房间列表
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		roomList = null;
		requestRooms(currentPage, userId);	
	}

	/**
	 * 加载下一页的房间列表
	 */
	@Override
	public void onLoadMore() {
		// Example: after page 1 is loaded, currentPage is 2; with totalPages 3 this requests page
		// 2, then page 3, and once currentPage reaches 4 the pull-to-load footer is switched off
		// instead.
		if(currentPage <= totalPages) {
			requestRooms(currentPage, userId);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	
	/**
	 * 监听Back键，返回
	 */
	@Override
	public void onBackPressed() {
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			onBackPressed();
		}
	}
	
	/** 房间总数 */
	public void setCountText(String totalSize) {
		countView.setText(totalSize);
	}
	
	/**
	 * 静态内部类，处理网络请求的返回结果
	 *
	 */
	static class ResultHandler extends Handler {
		WeakReference<JiageListActivity> activityRef;  //弱引用，随时都可以被GC回收
		
		public ResultHandler(JiageListActivity activity) {
			activityRef = new WeakReference<JiageListActivity>(activity);
		}
	
		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected the reply is dropped; otherwise msg.obj must hold
			// the JSON text of a RoomGson.
			JiageListActivity activity = activityRef.get();
			if(activity !=null) {
				switch (msg.what) {
				case 1:  // 房间列表请求返回
					String result = msg.obj.toString();
					Gson gson = new Gson();
					RoomGson roomgson = gson.fromJson(result, RoomGson.class);//解析网络获取回来的数据
					int status = roomgson.status;
					String message = roomgson.message;
					totalPages = roomgson.pagecount;
					totalCount = roomgson.count;
					// The list is round-tripped through a JSON tree so that Gson converts it into
					// typed RoomList objects.
					rooms = gson.fromJson(gson.toJsonTree(roomgson.list), new TypeToken<List<RoomList>>() {}.getType());
					String count = String.valueOf(totalCount);
					activity.loadingLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					// Status 0 is success; 90 shows the server message and sends the user back to
					// login; any other status only shows the message.
					if (status == 0) { // 房间列表获取成功
						// An empty result shows the empty layout instead of the list, and
						// showRooms is not called.
						if (totalCount == 0) {
							activity.emptyLayout.setVisibility(View.VISIBLE);
							activity.listView.setVisibility(View.GONE);
						} else if (totalCount < 6) {
							activity.listView.hideFooter();
							activity.setCountText(count);
							activity.showRooms(rooms);
						}else {
							activity.setCountText(count);
							activity.showRooms(rooms);
						}
					} else if(status == 90) {
						ToastUtil.show(activity, message);
						activity.redirectToLogin();//跳转到登录界面
					} else {
						ToastUtil.show(activity, message);
					}
					
					/**
					 * 列表循环刷新
					 */
					if(currentPage == 1) {
						activity.listView.setPullLoadEnable(true);
						activity.listView.setPullRefreshEnable(true);
						activity.listView.stopRefresh();
					} else {
						activity.listView.stopLoadMore();
						activity.listView.stopRefresh();
						activity.listView.setRefreshTime("刚刚");
					}
					// Advanced after every reply of this kind, whatever its status, so the next
					// load-more asks for the following page.
					currentPage++;
					break;
					
				default:
					break;
				}
			}
		}
	}
	

	/**
	 * 跳转到登陆界面
	 */
	private void redirectToLogin() {
		// Opens login, ends the session through SessionManager and closes this list.
		Intent intent = new Intent(JiageListActivity.this, LoginActivity.class);
		startActivity(intent);
		sessionManager.logout(this);
		this.finish();
		
	}
}
