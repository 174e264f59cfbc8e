/*
 * Lists the user's rooms page by page and lets the user close rooms for today, either a checked
 * subset or all of them. onCreate reads uid and zend from the "config" preferences, builds a
 * Volley queue and requests page 1. Each request is a GsonRequest whose response and error
 * listener classes receive this activity. Pull-to-refresh reloads page 1 into an empty list, and
 * appendRooms merges each page into the adapter. The settings button flips an edit mode in which
 * row taps toggle entries in the static checkedPositions map, which the adapter also reads. The
 * close button turns checked keys into room ids through roomCache and asks for confirmation.
 */
package com.dalvarix.paiqi.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.newapp.bean.RoomStatusHolder;
import com.dalvarix.paiqi.adapter.RoomStatusAdapter;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewRoomStatusActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener {
	private Button backButton;
	private Button settingButton;
	private Button selectAllButton;
	public static List<RoomBean> roomList = new ArrayList<RoomBean>();
	RefreshListView listView;
	/**
	 * Accumulated rows of the loaded pages; null means the next appendRooms starts a fresh list.
	 */
	private List<RoomBean> rooms;
	/**
	 * Read by index when checked positions become room ids, so it needs an element at every
	 * checked key.
	 */
	static List<RoomBean> roomCache = new ArrayList<RoomBean>();
	private RoomStatusAdapter roomAdapter;
	private TextView titleView;
	private int checkedCount;
	private String uid = null;
	private String zend = null;
	/**
	 * Load-more runs only while currentPage is at most pageCount.
	 */
	int pageCount;
	int currentPage;
	private Button closeTodayButton;
	private Button quitButton;
	private RequestQueue reqQueue;
	/**
	 * Number of rows seeded with false in the check-state maps, both by the adapter constructor
	 * and by initCheckStates.
	 */
	int listSize;
	MyActivityManager activityManager = MyActivityManager.getInstance();
	private boolean editing = false;
	/**
	 * Rebuilt by collectSelected on each close click and set to null when leaving edit mode.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	private String roomIds;
	public int refreshCount = 0;
	/**
	 * Starts false and flips together with editing, so the two stay equal; it decides what a row
	 * tap does.
	 */
	private Boolean checkMode = false;
	private CustomProgressDialog progressDialog = null;
	LinearLayout loadLayout;
	/**
	 * Static so RoomStatusAdapter.getView can read it; keyed by tap position minus one and
	 * recreated in each onCreate.
	 */
	public static HashMap<Integer, Boolean> checkedPositions;
	LinearLayout emptyLayout;
	private LinearLayout settingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_room_status);
		activityManager.addActivity(this);
		currentPage = 1;
		pageCount = 0;
		// Created before initViews builds the adapter, since getView reads this map.
		checkedPositions = new HashMap<Integer, Boolean>();
		loadUserPrefs();
		reqQueue = Volley.newRequestQueue(this);
		initViews();
		loadPage(currentPage);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("修改房态");
		backButton = (Button) findViewById(R.id.btn_newroomstatus_back);
		backButton.setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.btn_newroomstatus_setting);
		settingButton.setOnClickListener(this);
		selectAllButton = (Button) findViewById(R.id.btn_newroomstatus_all);
		selectAllButton.setOnClickListener(this);
		closeTodayButton = (Button) findViewById(R.id.btn_newroomstatus_off);
		closeTodayButton.setOnClickListener(this);
		quitButton = (Button) findViewById(R.id.btn_newroomstatus_quit);
		quitButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_newroomstatus_null);
		settingLayout = (LinearLayout) findViewById(R.id.ll_newroomstatus_setting);
		settingLayout.setVisibility(View.GONE);
		loadLayout = (LinearLayout) findViewById(R.id.ll_newroomstatus_load);
		listView = (RefreshListView) findViewById(R.id.rlv_newroomstatus);
		// listSize seeds the adapter's check-state map with that many false entries.
		roomAdapter = new RoomStatusAdapter(this, listSize);
		listView.setAdapter(roomAdapter);
		listView.setOnRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.startLoadMoreDisplay();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_newroomstatus_back) {
			onBackPressed();
		} else if (v.getId() == R.id.btn_newroomstatus_setting) {
			toggleEditMode();
		} else if (v.getId() == R.id.btn_newroomstatus_all) {
			showCloseAllDialog();
		} else if (v.getId() == R.id.btn_newroomstatus_off) {
			// Checked keys become ids through roomCache and are then joined, so keys {0, 2} with
			// roomids 11 and 15 give "11,15". Nothing checked yields an empty string, which shows
			// the toast instead of the dialog.
			collectSelected();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < selectedPositions.size(); i++) {
				ids.add(roomCache.get(selectedPositions.get(i)).roomid);
			}
			roomIds = joinIds(ids);
			if (!roomIds.equals(null) && !roomIds.equals("")) {
				showCloseSelectedDialog();
			} else {
				CommonUtil.showToast(this, "请先选择房间");
			}
		} else if (v.getId() == R.id.btn_newroomstatus_quit) {
			toggleEditMode();
		}
	}

	private void loadUserPrefs() {
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "config");
		zend = sp.getZend();
		uid = sp.getUid();
	}

	public void loadPage(int currentPage) {
		String pageno = String.valueOf(this.currentPage);
		String url = "https://appapi.rentals.example/server/app_user/apiv2.do?op=myrooms_minv2";
		// The fixed status filter "0" and the page number are sent with uid and zend, with
		// RoomGson as the target class.
		String status = "0";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		params.put("status", status);
		params.put("page", pageno);

		GsonRequest<RoomGson> myReq = new GsonRequest<RoomGson>(url, RoomGson.class, new RoomListResponseListener(this), new RoomListErrorListener(this), params);
		reqQueue.add(myReq);
	}

	public void closeSelectedRooms() {
		// Shows the progress dialog before the request so hideProgress has one to dismiss.
		showProgress();
		String url = "https://appapi.rentals.example/server/app_user/api.do?op=editcalendars_closetoday";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		// Type "2" with the comma-joined ids that onClick stored in roomIds, so that click has to
		// come first.
		params.put("type", "2");
		params.put("roomids", roomIds);

		GsonRequest<RoomGson> myReq = new GsonRequest<RoomGson>(url, RoomGson.class, new OneKeyCloseResponseListener(this), new RoomStatusErrorListener(this), params);
		reqQueue.add(myReq);
	}

	public void closeAllRooms() {
		String url = "https://appapi.rentals.example/server/app_user/api.do?op=editcalendars_closetoday";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("zend", zend);
		// Type "1" with empty roomids and, unlike closeSelectedRooms, no progress dialog; the
		// reply targets Revise.
		params.put("type", "1");
		params.put("roomids", "");

		GsonRequest<Revise> myReq = new GsonRequest<Revise>(url, Revise.class, new CloseAllRoomsResponseListener(this), new CloseAllRoomsErrorListener(this), params);
		reqQueue.add(myReq);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		reqQueue.stop();
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// Clearing rooms makes appendRooms replace the list rather than append page 1 again.
		rooms = null;
		loadPage(currentPage);
	}

	@Override
	public void onLoadMore() {
		// With pageCount 3, a currentPage of 2 loads that page and a currentPage of 4 turns
		// pull-loading off. While pageCount is still 0 from onCreate, currentPage 1 already turns
		// it off.
		if (currentPage <= pageCount) {
			listView.startLoadMoreDisplay();
			loadPage(currentPage);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * The first page after a refresh becomes the list itself and later pages are added to it; the
	 * adapter holds the same reference.
	 */
	public void appendRooms(List<RoomBean> lists) {
		if (rooms == null) {
			rooms = lists;
		} else {
			rooms.addAll(lists);
		}
		roomAdapter.setRooms(rooms);
		roomAdapter.notifyDataSetChanged();
		// Ends both the load-more and the refresh indicators, whichever one started the load.
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (checkMode) {
			// checkedPositions uses the tap position minus one (tapping position 3 flips key 2),
			// while the adapter's checkStates gets the raw position. checkedCount follows the
			// checkbox up or down.
			int index = position - 1;
			RoomStatusHolder holder = (RoomStatusHolder) view.getTag();
			holder.cb_keylist.toggle();
			RoomStatusAdapter.getCheckStates().put(position, holder.cb_keylist.isChecked());
			if (holder.cb_keylist.isChecked()) {
				checkedCount += 1;
			} else {
				checkedCount -= 1;
			}
			// The key has to exist already, because a missing entry gives null and unboxing it
			// throws NullPointerException.
			if (checkedPositions.get(index).booleanValue()) {
				checkedPositions.put(index, false);
			} else {
				checkedPositions.put(index, true);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, JiageActivity.class);
			NetworkState ns = new NetworkState();
			Boolean isConnected = ns.checkNetwork(this);
			if (isConnected) {
				// The item is read through the parent, and the room id is passed as a string
				// together with the title, the address under "mapstr" and the "from" tag.
				RoomBean room = (RoomBean) parent.getItemAtPosition(position);
				int roomid = room.roomid;
				String roomtitle = room.title;
				String roomaddress = room.address;
				String roomIdStr = String.valueOf(roomid);
				intent.putExtra("from", "paiqi");
				intent.putExtra("mapstr", roomaddress);
				intent.putExtra("roomid", roomIdStr);
				intent.putExtra("title", roomtitle);
				startActivity(intent);
			} else {
				CommonUtil.showToast(this, "网络未连接，请检查！");
			}
		}

	}

	/**
	 * Resets keys 0 to count - 1 to false; keys at count or above keep their values.
	 */
	final void initCheckStates(int count) {
		for (int i = 0; i < count; i++) {
			checkedPositions.put(i, false);
		}
	}

	private void collectSelected() {
		// HashMap iteration order is unspecified, so the selected keys, and the ids built from
		// them, need not follow row order.
		Iterator<Map.Entry<Integer, Boolean>> iter = checkedPositions.entrySet().iterator();
		selectedPositions = new ArrayList<Integer>();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter.next();
			Integer itemId = entry.getKey();
			Boolean checked = entry.getValue();
			if (checked) {
				selectedPositions.add(itemId);
			}
		}
	}

	public void showCloseSelectedDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确认后，已选择的房间今日将不能预订。").setCancelable(true).setPositiveButton("确定", new ConfirmDialogClickListener(this)).setNegativeButton("取消", new CancelDialogClickListener(this)).create()
				.show();
	}

	/**
	 * Joins with commas and no trailing separator, so [11, 15, 20] gives "11,15,20"; a null or
	 * empty list gives "".
	 */
	public String joinIds(ArrayList<Integer> list) {
		StringBuilder sBuilder = new StringBuilder();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (i < list.size() - 1) {
					sBuilder.append(String.valueOf(list.get(i)) + ",");
				} else {
					sBuilder.append(list.get(i));
				}
			}
		}
		return sBuilder.toString();
	}

	public void showCloseAllDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确认关闭后，所有房间今日将不能预订。").setCancelable(true).setPositiveButton("确定", new RetryDialogClickListener(this)).setNegativeButton("取消", new EmptyDialogClickListener(this)).create().show();
	}

	final void toggleEditMode() {
		// Both branches pass !checkMode before flipping it, so the adapter's edit mode always
		// equals the new checkMode. Leaving edit mode also drops the selection and resets listSize
		// check states.
		if (editing) {
			settingLayout.setVisibility(View.GONE);
			editing = false;
			selectedPositions = null;
			initCheckStates(listSize);
			roomAdapter.setEditMode(!checkMode);
			checkMode = !checkMode;
			roomAdapter.notifyDataSetChanged();
		} else {
			settingLayout.setVisibility(View.VISIBLE);
			editing = true;
			roomAdapter.setEditMode(!checkMode);
			checkMode = !checkMode;
			roomAdapter.notifyDataSetChanged();
		}
	}

	private void showProgress() {
		// The dialog is created once and reused until hideProgress sets it to null, after which
		// the next call builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
