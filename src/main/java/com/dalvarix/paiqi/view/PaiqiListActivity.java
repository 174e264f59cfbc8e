/*
 * Lists the signed-in user's rooms one page at a time and lets the user open a room's price
 * screen, go to a key list, or confirm closing all rooms for today. onCreate reads uid and zend
 * from the "config" preferences and starts a RoomListTask for page 1. The reply arrives as message
 * 1 on PaiqiListHandler, which parses the JSON, updates the static paging counters, switches
 * between the loading, empty and list layouts, and passes the page to showRooms. Pull-to-refresh
 * restarts at page 1, load-more fetches pageNo until it passes pageCount, and a status of 90
 * clears the session and returns to login.
 */
package com.dalvarix.paiqi.view;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.jiage.adapter.JiageRoomAdapter;
import com.dalvarix.mq.network.RoomListTask;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.task.PaiqiAsyncTask;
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

public class PaiqiListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
	/**
	 * Paging state is static, so every instance of this activity and the static handler share it.
	 * onCreate and onRefresh reset pageNo to 1, and each case-1 reply advances it by one.
	 */
	private static int pageNo;// 第几页
	private static int pageCount;// 总页数
	/**
	 * Holds the total from the latest reply and is not reset in onCreate, so the select button
	 * passes whatever the last reply reported.
	 */
	private static int totalCount;// 总条数
	/**
	 * Holds the last page parsed by the handler. The first page's list object becomes roomList
	 * itself, so later pages are appended into it.
	 */
	private static List<RoomList> rooms = new ArrayList<RoomList>();
	JiageRoomAdapter adapter;
	private TextView titleView;
	private TextView countView;// 项目数目

	private RefreshListView listView;
	private LinearLayout emptyLayout;// 空白页面
	private LinearLayout loadingLayout;// 加载页面
	/**
	 * Holds the rows shown by the adapter; null means the next page replaces the rows instead of
	 * appending.
	 */
	private List<RoomList> roomList;
	private LinearLayout keyLayout;
	private LinearLayout okCancelLayout;
	PaiqiListHandler handler;
	private String title = null;
	private String address;
	private Button backButton;
	private Button keyButton;
	private Button selectButton;

	private SessionManager sessionManager = SessionManager.getInstance(); // 检查session
	private RoomListTask roomTask;
	PaiqiAsyncTask paiqiTask;

	public String selectedKey = null;
	public String uid = null;
	public String zend = null;
	AbsListView.OnScrollListener scrollListener = new PaiqiListScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paiqi_list); // 解析xml初始化组件
		// Created before any request, because loadRooms obtains message 1 from it.
		handler = new PaiqiListHandler(this);
		pageNo = 1;// 初始化页码为1
		roomList = null;// 本地存储房间列表初始化为空
		pageCount = 0;// 总页数
		loadConfig();// 读取用户设置

		sessionManager.checkSession(PaiqiListActivity.this);// 检查session

		titleView = (TextView) findViewById(R.id.tv_title);// 顶部标题
		titleView.setText("我的房间");
		countView = (TextView) findViewById(R.id.tv_paiqilist_count);// 顶部排期数目

		backButton = (Button) findViewById(R.id.btn_roomlist_back);// 顶部返回
		backButton.setOnClickListener(this);// 返回按钮监听

		listView = (RefreshListView) findViewById(R.id.ROOM_listview); // 列表

		emptyLayout = (LinearLayout) findViewById(R.id.llayout_paiqi);// 空白页
		loadingLayout = (LinearLayout) findViewById(R.id.llayout_paiqi_load);// 加载页
		// Stays visible until the handler gets its first case-1 reply, whatever that reply's
		// status.
		loadingLayout.setVisibility(View.VISIBLE); // 开始加载之前就显示loading页

		keyButton = (Button) findViewById(R.id.btn_paiqilist_key);
		keyButton.setOnClickListener(this);// 注册监听器
		selectButton = (Button) findViewById(R.id.btn_paiqilist_xuanze);
		selectButton.setOnClickListener(this);// 打开所有房间屏幕
		keyLayout = (LinearLayout) findViewById(R.id.ly_paiqi_list_key);
		keyLayout.setVisibility(View.VISIBLE);
		okCancelLayout = (LinearLayout) findViewById(R.id.ly_paiqi_list_okcancle);
		// The OK/cancel bar starts hidden, so only the key bar shows.
		okCancelLayout.setVisibility(View.GONE);

		// Replaces the handler made above; loadRooms below uses this one.
		handler = new PaiqiListHandler(this);

		adapter = new JiageRoomAdapter(this, true);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this); // refresh listener
		listView.setOnItemClickListener(this);// item click event
		// Pulls stay off until the first reply turns them on, so a pull cannot start a second
		// request before page 1 arrives.
		listView.setPullLoadEnable(false);// no load
		listView.setPullRefreshEnable(false);// no refresh
		// The refresh indicator keeps running until showRooms, or a later-page reply, stops it.
		listView.startRefresh();
		loadRooms(pageNo, uid);// 加载房间
	}

	/**
	 * 载入用户的设置
	 */
	private void loadConfig() {
		// uid is read here before loadRooms, which sends it with the first page request.
		ConfigPrefs c = new ConfigPrefs(this, "config");
		uid = c.getUserId();
		zend = c.getZend();
	}

	/**
	 * Opens JiageActivity for the tapped room only when a network connection exists. The room id
	 * goes as a string extra, the address as "mapstr", and "from" is set to "paiqi". Otherwise a
	 * toast is shown and nothing starts.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, JiageActivity.class);
		if (NetworkUtil.isNetworkConnected(this)) {// 判断网络连接状态
			RoomList rl = (RoomList) arg0.getItemAtPosition(arg2);
			int roomId = rl.roomid;
			title = rl.title;
			address = rl.address;
			String s_roomId = String.valueOf(roomId);
			intent.putExtra("from", "paiqi");
			intent.putExtra("mapstr", address);
			intent.putExtra("roomid", s_roomId);
			intent.putExtra("title", title);
			startActivity(intent);
		} else {
			Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}

	// 加载房间
	private void loadRooms(int page, String uid ) {
		// Message 1 from the handler tags the reply so handleMessage's case 1 parses it as a
		// RoomGson. The page goes as a string, e.g. page 2 as "2".
		roomTask = new RoomListTask(
				handler.obtainMessage(1), uid, zend,
				String.valueOf(page));
		roomTask.execute();
	}
   
	/**
	 * 加载房间
	 */
	public void showRooms(List<RoomList> rooms) {
		// The first page after onCreate or onRefresh adopts the list it receives and later pages
		// are appended, so the adapter always gets the whole accumulated list before it redraws.
		if (this.roomList == null) {
			this.roomList = rooms;
		} else {
			this.roomList.addAll(rooms);
		}
		adapter.setRooms(this.roomList);
		adapter.notifyDataSetChanged();
		// Stops both pull indicators, whichever one started this load.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * Clearing roomList makes showRooms replace the rows instead of appending page 1 again.
	 */
	@Override
	public void onRefresh() {// 刷新
		pageNo = 1;
		roomList = null;
		loadRooms(pageNo, uid);
	}

	/**
	 * pageNo already names the next page, because the handler adds one after each reply. For
	 * example, with pagecount 3, load-more fetches pages 2 and 3; then pageNo is 4 and load-more
	 * is switched off.
	 */
	@Override
	public void onLoadMore() {// 加载更多
		if (pageNo <= pageCount) {
			loadRooms(pageNo, uid);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * Cancels either background task that is still running, interrupting its thread, before the
	 * screen finishes.
	 */
	@Override
	public void onBackPressed() {
		if (roomTask != null && roomTask.getStatus()==AsyncTask.Status.RUNNING) {
			roomTask.cancel(true);
		}
		if (paiqiTask != null && paiqiTask.getStatus()==AsyncTask.Status.RUNNING) {
			paiqiTask.cancel(true);
		}
		finish();
		super.onBackPressed();
	}

	/**
	 * 按钮单击事件
	 */
	@Override
	public void onClick(View v) {
		// The on-screen back button reuses onBackPressed, so running tasks are cancelled the same
		// way.
		if (v.getId() == R.id.btn_roomlist_back) {
			onBackPressed(); // back button pressed
		} else if (v.getId() == R.id.btn_paiqilist_key) {
			showCloseDialog();
		} else if (v.getId() == R.id.btn_paiqilist_xuanze) {
			Intent intent = new Intent();
			intent.setClass(this, PaiqiKeyListActivity.class);
			// Sends the static totalCount as a string, e.g. 12 as "12".
			intent.putExtra("count", String.valueOf(totalCount));
			startActivity(intent);
		}
	}

	public void setRoomCount(String count) {
		countView.setText(count);
	}

	/**
	 * The dialog can be dismissed with back. Confirming hands off to CloseRoomsConfirmListener,
	 * which receives this activity.
	 */
	public void showCloseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确认关闭后，所有房间今日将不能预订。").setCancelable(true)
				.setPositiveButton("确定", new CloseRoomsConfirmListener(this))
				.setNegativeButton("取消", new CloseRoomsCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 如果session过期执行操作, 返回到登录
	 */
	private void returnToLogin() {
		// Login starts, then the session is cleared and this screen finishes, so the list is not
		// left behind.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		sessionManager.clearSession(PaiqiListActivity.this);
		finish();
	}
	
	
	/**
	 * Static, and holds only a weak reference, so queued messages do not keep a finished activity
	 * in memory. If the activity has been collected, the message is dropped.
	 */
	static class PaiqiListHandler extends Handler {
		WeakReference<PaiqiListActivity> activityRef;

		public PaiqiListHandler(PaiqiListActivity reference) {
			super();
			activityRef = new WeakReference<PaiqiListActivity>(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			PaiqiListActivity a = activityRef.get();
			if(a!=null){
				switch (msg.what) {
				case 1:// 执行加载房间列表
					// Expects msg.obj to hold the JSON text of a RoomGson.
					String result = msg.obj.toString();
					RoomGson resultGson = new Gson().fromJson(result,RoomGson.class);
					// 检查session
					int status = resultGson.status;
					String message = resultGson.message;
					// These static fields are set from every reply, error replies included.
					pageCount = resultGson.pagecount;// 总页码数
					totalCount = resultGson.count;// 排期数目总计
					// Round-trips resultGson.list through a Gson tree so its elements are rebuilt
					// as RoomList objects.
					rooms = new Gson().fromJson(new Gson().toJsonTree(resultGson.list), new TypeToken<List<RoomList>>() {}.getType());// 加载列表
					
					String s_num = String.valueOf(totalCount);
					// Any reply ends the loading state, even a failed one.
					a.loadingLayout.setVisibility(View.GONE);
					a.listView.setVisibility(View.VISIBLE);
					// Status 0 is success and 90 means the session expired; any other status only
					// shows the server's message.
					if (status == 0) {
						// For example, a count of 0 shows the empty page, a count of 4 hides the
						// footer, and a count of 6 or more keeps it.
						if (totalCount == 0) {
							a.emptyLayout.setVisibility(View.VISIBLE);
							a.listView.setVisibility(View.GONE);
						} else if (totalCount < 6) {
							a.listView.hideFooter();
							a.setRoomCount(s_num);
							a.showRooms(rooms);
						} else {
							a.setRoomCount(s_num);
							a.showRooms(rooms);
						}
						// Turns both pulls on after any successful reply, an empty one included.
						a.listView.setPullLoadEnable(true);
						a.listView.setPullRefreshEnable(true);
					} else if (status == 90) {
						ToastUtil.show(a, message);// 显示错误信息
						a.returnToLogin();
					} else {
						ToastUtil.show(a, message);// display the error message
					}
               
					// On the first page the pulls are turned on. On later pages the indicators
					// started by load-more are stopped here, even when showRooms did not run.
					if (pageNo == 1) {
						a.listView.setPullLoadEnable(true);
						a.listView.setPullRefreshEnable(true);
					} else {
						a.listView.stopRefresh();
						a.listView.stopLoadMore();
						a.listView.setRefreshTime("刚刚");
					}
					// Runs for every case-1 reply, whatever its status, so the next load-more asks
					// for the following page.
					pageNo += 1;
					break;
				case 2:
					// Expects msg.obj to hold the JSON text of a Revise result. Every status shows
					// the server's message, and 90 also returns to login.
					String r_result = msg.obj.toString();
					Revise reviseGson = new Gson().fromJson(r_result,
							Revise.class);

					// 如果返回 0 显示成功
					int reviseStatus = reviseGson.status;
					String r_message = reviseGson.message;

					if (reviseStatus == 0) {
						ToastUtil.show(a, r_message);
					} else if (reviseStatus == 90) {
						ToastUtil.show(a, r_message);
						a.returnToLogin();
					} else {
						ToastUtil.show(a, r_message);
					}
					break;
				}	
			}
		}

	}
}
