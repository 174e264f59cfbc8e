/*
 * Shows the user's rooms as a pull-to-refresh list in a dialog-sized window and returns the tapped
 * room to the caller. loadRooms requests one page from the server. showRooms appends each
 * delivered page to rooms, or adopts it as the list when rooms is null, which onRefresh sets
 * before reloading page 1. onLoadMore compares currentPage with totalPages, and this file sets
 * those only in onCreate and onRefresh. A tap returns roomid, image and roomname extras with
 * result code 12 and finishes.
 */
package com.dalvarix.mq.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.mq.adapter.RoomsAdapter;
import com.dalvarix.mq.bean.MQRoomGson;
import com.dalvarix.mq.bean.MQRoomList;
import com.dalvarix.mq.network.RoomListTask;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.room.view.InTopActivity;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：房间dialog
 */
public class RoomsDialogActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener {
	RefreshListView roomListView;
	RoomsAdapter roomsAdapter;
	private List<MQRoomList> rooms; // 房间信息汇总
	TextView emptyView;
	private Button quitButton; // 退出按钮
	public String uid = null; // 用户uid
	public String zend = null;
	int currentPage; // 当前页
	int totalPages; // 总页数
	int pageLimit; // 一页展示多少条
	List<MQRoomList> cachedRooms = new ArrayList<MQRoomList>();
	private RoomListTask roomTask; // 异步加载房间列表
	private CustomProgressDialog customProgressDialog = null;
	private RequestQueue requestQueue; // 房间列表请求队列
	AbsListView.OnScrollListener onScrollListener = new RoomsScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.activity_rooms_dialog);
		showProgress();
		// 自己设定dialog大小
		Display d = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sizes the window from the display, e.g. 1080x1920 gives width 918 and height 1728.
		p.height = (int) (d.getHeight() * 0.90);
		p.width = (int) (d.getWidth() * 0.85);
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.8f; // 设置黑暗度
		this.getWindow().setAttributes(p); // 设置生效
		this.getWindow().setGravity(Gravity.CENTER_VERTICAL); // 设置垂直居中
		// Paging state is reset before the first loadRooms, so showRooms starts a fresh list.
		currentPage = 1;
		rooms = null;
		totalPages = 0;
		loadUserInfo();
		quitButton = (Button) this.findViewById(R.id.btn_mqdialog_quit);
		quitButton.setOnClickListener(this);
		// 房间列表
		roomListView = (RefreshListView) this
				.findViewById(R.id.lv_mq_roomsdialog);
		emptyView = (TextView) findViewById(R.id.tv_mqdialog_null);
		emptyView.setVisibility(View.GONE);
		// 设置listview的显示形式
		roomsAdapter = new RoomsAdapter(this);
		roomListView.setAdapter(roomsAdapter); // 显示房间列表
		roomListView.setOnRefreshListViewListener(this);
		roomListView.setOnItemClickListener(this);
		roomListView.setPullLoadEnable(true);
		roomListView.startLoadMoreDisplay();

		loadRooms(currentPage, uid); // 网络加载房间列表

	}

	private void loadUserInfo() {
		SharePreferenceUtil prefs = new SharePreferenceUtil(this, "config");
		uid = prefs.getUid();
		zend = prefs.getZend();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts the list position down by one, so a tap on position 1 reads adapter item 0.
		position = position - 1;
		// The rows shown stay in the adapter while a refresh reloads rooms.
		MQRoomList room = (MQRoomList) roomsAdapter.getItem(position);
		String roomid = room.roomid + "";
		String image = room.picurl;
		String roomname = room.title;

		Intent intent = new Intent();
		intent.putExtra("roomid", roomid);
		intent.putExtra("image", image);
		intent.putExtra("roomname", roomname);
		// MQHireWeiXinActivity.onActivityResult only acts on result code 12.
		this.setResult(12, intent);
		finish();
	}
	
	public void showRooms(List<MQRoomList> newData) {
		// A null list adopts the delivered list reference itself; later pages are appended to it.
		// Both list stops are then called, so either a refresh or a load-more spinner ends.
		if (rooms == null) {
			rooms = newData;
		} else {
			rooms.addAll(newData);
		}
		roomsAdapter.setRooms(rooms);
		roomsAdapter.notifyDataSetChanged();
		roomListView.stopLoadMore();
		roomListView.stopRefresh();
		// 设置刷新时间
		roomListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		// Page 1 and a null list make the next showRooms replace the shown rows instead of
		// appending to them.
		currentPage = 1;
		rooms = null;
		loadRooms(currentPage, uid);
	}
	
	@Override
	public void onLoadMore() {
		// Loads only while currentPage is at most totalPages; past that, pull-to-load is switched
		// off.
		if (currentPage <= totalPages) {
			loadRooms(currentPage, uid);
		}else{
			roomListView.setPullLoadEnable(false);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Cancels a running room task before the dialog closes.
		if (roomTask != null
				&& roomTask.getStatus() == AsyncTask.Status.RUNNING) {
			roomTask.cancel(true);
		}
		hideProgress();
		finish();
		super.onBackPressed();
	}

	/**
	 * @函数名：openRoom
	 * @函数描述：打开房间
	 */
	public void openRoom(String title, int rid) { // 直接进行房间打开
		Intent intenttoroom = new Intent();
		intenttoroom.setClass(RoomsDialogActivity.this, InTopActivity.class);
		intenttoroom.putExtra("title", title);
		intenttoroom.putExtra("roomid", rid + "");
		startActivity(intenttoroom);
	}

	/**
	 * 函数描述：加载数据提示
	 */
	private void showProgress() {
		if (customProgressDialog == null) {
			customProgressDialog = CustomProgressDialog
					.createDialog(RoomsDialogActivity.this);
			customProgressDialog.setMessage("正在加载中...");
		}
		customProgressDialog.show();
	}

	/**
	 * 函数描述：加载数据后关闭提示
	 */
	final void hideProgress() {
		if (customProgressDialog != null) {
			customProgressDialog.dismiss();
			customProgressDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The quit button closes the dialog the same way as back.
		if (v.getId() == quitButton.getId()) {
			onBackPressed();
		}
	}

	/**
	 * Sends uid, zend, the page as a decimal string and status "1". The queue is created lazily
	 * and stopped in onDestroy.
	 */
	private void loadRooms(int page, String userId) {
		Map<String, String> mapHeader = new HashMap<String, String>();
		mapHeader.put("uid", userId);
		mapHeader.put("zend", zend);
		mapHeader.put("page", page + "");
		mapHeader.put("status", "1");
		GsonRequest<MQRoomGson> request = new GsonRequest<MQRoomGson>(
				"https://rooms-api.example/server/app_user/api.do?op=myrooms_min",
				MQRoomGson.class, new RoomsLoadSuccessListener(
						RoomsDialogActivity.this), new RoomsServerErrorListener(
						RoomsDialogActivity.this), mapHeader);
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(request);
	}
}
