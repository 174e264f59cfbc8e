/*
 * Shows the user's rooms page by page on the shared paiqi list layout, and can open InTopActivity
 * for a given room. onCreate checks the session, reads uid and zend from the "config" preferences,
 * and requests page 1 through RoomListTask. The reply arrives as message 1 on RoomListHandler,
 * which parses the RoomGson, updates the static paging counters, picks the empty or list view, and
 * passes the page to showRooms to append. Refresh restarts at page 1, load-more continues until
 * pageNo passes pageCount, and status 90 returns to login.
 */
package com.dalvarix.room.view;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvarix.R;
import com.dalvarix.mq.network.RoomListTask;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.room.adapter.RoomListAdapter;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RoomListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
	/**
	 * Static, so every instance of this activity shares it, separately from PaiqiListActivity's
	 * counters. It is reset in onCreate and onRefresh and advanced by one after each reply.
	 */
	private static int pageNo;// 第几页
	private static int pageCount;// 总页数
	private static int totalCount;// 总条数
	private static List<RoomBean> rooms = new ArrayList<RoomBean>();
	RoomListAdapter adapter;
	private TextView titleView;
	private TextView countView;// 项目数目

	private RefreshListView listView;
	private LinearLayout emptyLayout;
	private LinearLayout loadingLayout;
	/**
	 * null until the first page arrives and again after a refresh; later pages are appended to it.
	 */
	private List<RoomBean> roomList;
	private LinearLayout keyLayout;
	private RoomListHandler handler;
	private Button backButton;

	public String uid = null;
	public String zend = null;
	private String title = null;
	private SessionManager sessionManager = SessionManager.getInstance();
	AbsListView.OnScrollListener scrollListener = new RoomListScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the paiqi list layout; the key bar is hidden below.
		setContentView(R.layout.activity_paiqi_list); // 解析xml初始化组件
		sessionManager.checkSession(RoomListActivity.this);// 检查session

		handler = new RoomListHandler(this);
		pageNo = 1;// 初始化页码为1
		roomList = null;// 本地存储房间列表初始化为空
		pageCount = 0;// 总页数
		loadConfig();// 读取用户设置

		titleView = (TextView) findViewById(R.id.tv_title);// set title
		titleView.setText("提高房间排名");
		countView = (TextView) findViewById(R.id.tv_paiqilist_count);

		backButton = (Button) findViewById(R.id.btn_roomlist_back);
		backButton.setOnClickListener(this);// 返回按钮监听

		listView = (RefreshListView) findViewById(R.id.ROOM_listview);

		keyLayout = (LinearLayout) findViewById(R.id.ly_paiqi_list_key);
		keyLayout.setVisibility(View.GONE);

		emptyLayout = (LinearLayout) findViewById(R.id.llayout_paiqi);// 空白页
		loadingLayout = (LinearLayout) findViewById(R.id.llayout_paiqi_load);// 加载页
		loadingLayout.setVisibility(View.VISIBLE); // 开始加载之前就显示loading页

		// Replaces the handler created above; loadRooms uses this one.
		handler = new RoomListHandler(this);

		adapter = new RoomListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this); // refresh listener
		listView.setOnItemClickListener(this);// item click event
		// Unlike the paiqi list, load-more is on before the first reply arrives.
		listView.setPullLoadEnable(true);
		listView.startRefresh();
		loadRooms(pageNo, uid);// 加载房间
	}

	/**
	 * 载入用户的设置
	 */
	private void loadConfig() {
		ConfigPrefs c = new ConfigPrefs(this, "config");
		uid = c.getUserId();
		zend = c.getZend();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only shows a toast with the tapped position, e.g. "点击了Item： 3".
		Toast.makeText(this, "点击了Item： " + arg2, Toast.LENGTH_SHORT).show();
	}

	// 加载房间
	private void loadRooms(int page, String uid) {
		// Message 1 routes the reply to handleMessage's case 1; the page goes as a string.
		RoomListTask task = new RoomListTask(
				handler.obtainMessage(1), uid,
				zend, String.valueOf(page));
		task.execute();
	}

	/**
	 * 加载房间
	 */
	public void showRooms(List<RoomBean> rooms) {
		// The first page adopts the received list and later pages are appended, so the adapter
		// sees the whole accumulated list.
		if (this.roomList == null) {
			this.roomList = rooms;
		} else {
			this.roomList.addAll(rooms);
		}

		// To bind data to listview
		adapter.setRoomList(this.roomList);
		adapter.notifyDataSetChanged();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * Clearing roomList makes the next page replace the rows rather than append.
	 */
	@Override
	public void onRefresh() {// 刷新
		pageNo = 1;
		roomList = null;
		loadRooms(pageNo, uid);

	}

	@Override
	public void onLoadMore() {// 加载更多
		// pageNo already names the next page, because the handler adds one after each reply. With
		// pagecount 2, one load-more fetches page 2; then pageNo is 3 and load-more turns off.
		if (pageNo <= pageCount) {
			loadRooms(pageNo, uid);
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
	public void onClick(View v) {
		if (v.getId() == R.id.btn_roomlist_back) {
			onBackPressed(); // back button pressed
		}
	}

	public void setRoomCount(String count) {
		countView.setText(count);
	}

	/**
	 * 打开房间
	 */
	public void openInTop(String title, int roomid) {
		// Opens InTopActivity with the title and the room id as a string extra, e.g. 42 as "42".
		Intent intent = new Intent();
		intent.setClass(this, InTopActivity.class);
		String r_id = String.valueOf(roomid);
		intent.putExtra("title", title);
		intent.putExtra("roomid", r_id);
		startActivity(intent);
	}

	/**
	 * 如果session过期执行操作, 返回到登录
	 */
	private void returnToLogin() {
		// Starts login, clears the session, then finishes so this list is not left behind.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		sessionManager.clearSession(RoomListActivity.this);
		finish();
	}

	/**
	 * Static with a weak reference, so pending messages do not hold a finished activity; messages
	 * for a collected activity are ignored.
	 */
	static class RoomListHandler extends Handler {
		WeakReference<RoomListActivity> activityRef;

		public RoomListHandler(RoomListActivity reference) {
			super();
			activityRef = new WeakReference<RoomListActivity>(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			RoomListActivity a = activityRef.get();
			if(a!=null){
				switch (msg.what) {
				case 1:// 执行加载房间列表
					// Expects msg.obj to hold the JSON text of a RoomGson.
					String result = msg.obj.toString();
					RoomGson resultGson = new Gson().fromJson(result,RoomGson.class);
					
					// 返回0表示成功
					int status = resultGson.status;
					String message = resultGson.message;
					// Set from every reply, error replies included.
					pageCount = resultGson.pagecount;// 总页码数
					totalCount = resultGson.count;// 是总记录数
					// The parsed list is used as it is, with no conversion.
					rooms = resultGson.list;// 加载列表
					
					String s_num = String.valueOf(totalCount);
					a.loadingLayout.setVisibility(View.GONE);
					a.listView.setVisibility(View.VISIBLE);
					if (status == 0) {
						// 若果totalCount = 0 显示为空, 少于6显示没有pulldown
						if (totalCount == 0) {
							a.listView.setVisibility(View.GONE);
							a.emptyLayout.setVisibility(View.VISIBLE);
						} else if (totalCount < 6) {
							// For example, a count of 4 hides the footer here, while a count of 6
							// keeps it.
							a.listView.hideFooter();
							a.setRoomCount(s_num);
							a.showRooms(rooms);
						} else {
							a.setRoomCount(s_num);
							a.showRooms(rooms);
						}
					} else if (status == 90) {
						ToastUtil.show(a, message);// display the error message
						a.returnToLogin();
					} else {
						ToastUtil.show(a, message);// display the error message
					}

					// On the first page this is where the pulls are turned on. Later pages stop
					// the pull indicators here, even if the reply failed.
					if (pageNo == 1) {
						a.listView.setPullLoadEnable(true);
						a.listView.setPullRefreshEnable(true);
					} else {
						a.listView.stopRefresh();
						a.listView.stopLoadMore();
						a.listView.setRefreshTime("刚刚");
					}
					// Advances for every reply, whatever its status, so load-more asks for the
					// following page.
					pageNo += 1;
					break;
				}
			}
		}
	}
}
