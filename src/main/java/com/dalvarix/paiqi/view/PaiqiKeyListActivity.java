/*
 * Lists the user's rooms page by page and lets them open one room or close rooms for the day.
 * onCreate resets the static paging state and starts RoomListTask for page 1. Its reply reaches
 * ResponseHandler as message 1, which parses the JSON, updates pageCount and totalCount, appends
 * the page to the adapter and to checkedRooms, and advances currentPage. onLoadMore keeps
 * requesting pages until currentPage passes pageCount. In select mode, taps toggle entries in
 * checkedMap; OK turns the checked positions into comma-separated room ids taken from checkedRooms
 * and asks for confirmation, and replies 2 and 3 report the outcome of closing rooms.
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

import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.mq.network.RoomListTask;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.adapter.KeyListAdapter;
import com.dalvarix.paiqi.task.PaiqiAsyncTask;
import com.dalvarix.paiqi.pojo.PQKeyHolder;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.paiqi.pojo.RoomList;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.NetworkUtil;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 排期管理活动
 */
@SuppressWarnings("unused")
public class PaiqiKeyListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
	/** 列表标题 */
	private TextView titleView;
	/** 统计数 */
	private TextView countView;
	/** 退出按钮 */
	private Button backButton;
	/** 确定按钮 */
	private Button okButton;
	/** 取消选择按钮 */
	private Button cancelButton;
	/** 关闭所有房间按钮 */
	private Button keyButton;
	/** 选择按钮 */
	private Button selectButton;
	/** 刷新ListView */
	private RefreshListView listView;
	/** 没有房间时显示的空白页面 */
	private LinearLayout emptyLayout;
	/**
	 * Visible from onCreate until the first message 1 reply hides it.
	 */
	private LinearLayout loadingLayout;
	/** 按键层 */
	private LinearLayout keyLayout;
	/** 确定和取消按键层 */
	private LinearLayout okCancelLayout;
	/** 网络数据查询 */
	private RoomListTask roomListTask;
	PaiqiAsyncTask closeSelectedTask;
	PaiqiAsyncTask closeTask;

	/**
	 * Receives the RoomListTask reply as what 1, plus what 2 and 3 replies about closing rooms.
	 */
	ResponseHandler handler;

	public String extraText = null;

	/** 适配器 */
	KeyListAdapter adapter;
	/** 房间数据 */
	private static List<RoomList> roomList = new ArrayList<RoomList>();
	/** 已加载的全部房间数据 */
	private static List<RoomList> checkedRooms = new ArrayList<RoomList>();

	/**
	 * Keyed by list position with the header removed (position - 1). Entries are created by
	 * clearChecks and by onItemClick; a position with no entry counts as not checked.
	 */
	public static HashMap<Integer, Boolean> checkedMap; // 记载选中的房间状态
	/** 统计总数 */
	private static int totalCount;
	/** 本地缓存分页已读数据 */
	public static int loadedPages = 0;
	/** 统计页数 */
	private static int pageCount;
	/** 当前页数 */
	private static int currentPage;
	/**
	 * Backs the adapter: the first page's list object itself is kept, later pages are appended to
	 * it, and onCreate sets it back to null.
	 */
	private List<RoomList> cachedRooms;

	/**
	 * Both are read from the config preferences in loadConfig; uid and zend go with every room
	 * list request.
	 */
	public String uid = null;
	public String zend = null;

	/** 选中数 */
	private int selectedCount;
	/**
	 * ListView数据Position集合用于点击OK时，重新组合已经选择的Position
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

	/**
	 * Flipped by the select and cancel buttons and by exitSelectMode; decides whether a row tap
	 * toggles its checkbox or opens JiageActivity.
	 */
	private Boolean selectMode = false;
	private String roomTitle;
	private String address;
	/**
	 * Comma-separated room ids built on OK; an empty string means nothing was checked.
	 */
	String roomIdsText;

	private SessionManager session = SessionManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paiqi_list);
		session.addActivity(this);

		handler = new ResponseHandler(this);

		// These fields are static, so they are reset here to start each launch from page 1 with no
		// loaded or checked rooms.
		currentPage = 1;
		loadedPages = 0;
		checkedRooms.clear();
		cachedRooms = null;
		pageCount = 0;
		checkedMap = new HashMap<Integer, Boolean>();

		// Must run before loadRooms so that uid and zend are set for the first request.
		loadConfig();

		// 初始化标题和按钮
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的房间");
		countView = (TextView) findViewById(R.id.tv_paiqilist_count);

		backButton = (Button) findViewById(R.id.btn_roomlist_back);
		backButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_paiqilist_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_paiqilist_cancel);
		cancelButton.setOnClickListener(this);
		keyButton = (Button) findViewById(R.id.btn_paiqilist_key);
		keyButton.setOnClickListener(this);
		selectButton = (Button) findViewById(R.id.btn_paiqilist_xuanze);
		selectButton.setOnClickListener(this);
		// 初始化ListView
		listView = (RefreshListView) findViewById(R.id.ROOM_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.llayout_paiqi);
		loadingLayout = (LinearLayout) findViewById(R.id.llayout_paiqi_load);
		loadingLayout.setVisibility(View.VISIBLE);
		// 初始化按键层
		keyLayout = (LinearLayout) findViewById(R.id.ly_paiqi_list_key);
		keyLayout.setVisibility(View.VISIBLE);
		// 初始化确定取消按键层
		okCancelLayout = (LinearLayout) findViewById(R.id.ly_paiqi_list_okcancle);
		okCancelLayout.setVisibility(View.GONE);

		// 初始化数据加载
		handler = new ResponseHandler(this);
		// totalCount is static, so the adapter starts with whatever count the last reply left
		// there.
		adapter = new KeyListAdapter(this, totalCount);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		// 隐藏下拉刷新
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);

		listView.setPullLoadEnable(true);
		listView.startLoading();
		// Page 1 is requested here; later pages come only through onLoadMore.
		loadRooms(currentPage, uid);

	}

	private void loadConfig() {
		ConfigPrefs configPrefs = new ConfigPrefs(PaiqiKeyListActivity.this,
				"config");
		uid = configPrefs.getUserId();
		zend = configPrefs.getSessionId();
	}

	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*
		 * 选中模式下position需要-1，ListView的0被head占用，实际应该从1开始
		 */

		if (selectMode) {// 选中模式
			/** 获取ListView Item点击的Position */
			int checkPosition = position - 1;
			// The header takes list position 0, so checkedMap uses position - 1 while the
			// adapter's own state map keeps the raw position: the first room is key 1 there and
			// key 0 in checkedMap.
			PQKeyHolder holder = (PQKeyHolder) view.getTag();
			holder.cb_keylist.toggle();
			KeyListAdapter.getCheckedStates().put(position, holder.cb_keylist.isChecked());
			if (holder.cb_keylist.isChecked()) {
				selectedCount++;
			} else {
				selectedCount--;
			}
			// An index with no entry yet (totalCount grew after the first page) counts as unchecked.
			if (Boolean.TRUE.equals(checkedMap.get(checkPosition))) {
				checkedMap.put(checkPosition, false);
			} else {
				checkedMap.put(checkPosition, true);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(PaiqiKeyListActivity.this, JiageActivity.class);
			// Without a network the tap only shows a toast and no screen opens.
			Boolean chkStatus = NetworkUtil.isNetworkAvailable(this);
			if (chkStatus) {
				RoomList room = (RoomList) parent
						.getItemAtPosition(position);
				int roomId = room.roomid;
				roomTitle = room.title;
				address = room.address;

				// The room id goes out as a string, and the address under the key mapstr.
				String roomIdStr = String.valueOf(roomId);
				intent.putExtra("from", "paiqi");
				intent.putExtra("mapstr", address);
				intent.putExtra("roomid", roomIdStr);
				intent.putExtra("title", roomTitle);
				startActivity(intent);
			} else {
				Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 网络数据查询加载
	 */
	private void loadRooms(int pageno, String uid) {
		// The message is obtained with what 1, so the task's reply lands in the case 1 branch of
		// ResponseHandler; the page number is sent as text.
		roomListTask = new RoomListTask(handler.obtainMessage(1), uid,
				zend, pageno + "");
		roomListTask.execute();
	}

	/**
	 * 追加本地列表数据
	 */
	public void appendRooms(List<RoomList> roomList) {
		// The first call keeps the passed list object itself, so later pages are added into that
		// same list.
		if (cachedRooms == null) {
			cachedRooms = roomList;
		} else {
			cachedRooms.addAll(roomList);
		}

		adapter.setRooms(cachedRooms);
		/** 刷新数据 */
		adapter.notifyDataSetChanged();
		// 结束加载并设置刷新时间

		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * 下拉刷新事件
	 */
	@Override
	public void onRefresh() {
		ToastUtil.showToast(PaiqiKeyListActivity.this, "没有更多房间了！");

		// 通知加载完毕
		listView.stopRefresh();

	}

	/**
	 * 上拉加载事件用于处理底部加载
	 */
	@Override
	public void onLoadMore() {
		// currentPage already points at the next page to fetch: with pageCount 3 and pages 1 to 3
		// loaded it is 4, so pull-to-load is turned off instead.
		if (currentPage <= pageCount) {
			loadRooms(currentPage, uid);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * 重载BACK按键事件
	 */
	@Override
	public void onBackPressed() {
		// Each task still running is cancelled with interruption allowed before the screen
		// finishes.
		if (roomListTask != null
				&& roomListTask.getStatus() == AsyncTask.Status.RUNNING) {
			roomListTask.cancel(true);
		}
		if (closeSelectedTask != null
				&& closeSelectedTask.getStatus() == AsyncTask.Status.RUNNING) {
			closeSelectedTask.cancel(true);
		}
		if (closeTask != null
				&& closeTask.getStatus() == AsyncTask.Status.RUNNING) {
			closeTask.cancel(true);
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_roomlist_back) {
			onBackPressed();
		} else if (v.getId() == R.id.btn_paiqilist_ok) {
			// checkedMap keys index checkedRooms, which holds every loaded page in list order;
			// checked keys 0 and 2 with room ids 12 and 30 give "12,30", in the map's iteration
			// order.
			collectChecked();
			ArrayList<Integer> selectedIds = new ArrayList<Integer>();
			for (int i = 0; i < selectedPositions.size(); i++) {
				selectedIds.add(checkedRooms.get(selectedPositions.get(i)).roomid);
			}
			roomIdsText = joinIds(selectedIds);
			System.out.println("最终生成字符串为：" + roomIdsText);
			// 如果选择房间数为0，则不提交
			if ((roomIdsText.equals(null)) || (roomIdsText.equals(""))) {
				// joinIds returns an empty string for an empty list, so this toast shows whenever
				// nothing is checked.
				ToastUtil.showToast(PaiqiKeyListActivity.this, "请先选择房间");
			} else {
				// 显示是否确认关闭所选房间的提示框
				showKeepDialog();
			}
		} else if (v.getId() == R.id.btn_paiqilist_cancel) {
			// Cancel runs the same steps as exitSelectMode: indexes below totalCount are set false
			// and select mode flips back.
			selectedPositions = null;
			clearChecks(totalCount);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(PaiqiKeyListActivity.this, "选择房间已取消");
			adapter.setSelectMode(!selectMode);
			selectMode = !selectMode;
			adapter.notifyDataSetChanged();
			okCancelLayout.setVisibility(View.GONE);
			keyLayout.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_paiqilist_key) {
			// 显示是否确认关闭所有房间的提示框
			showCloseAllDialog();
		} else if (v.getId() == R.id.btn_paiqilist_xuanze) {
			// Entering select mode swaps the key row for the OK and cancel row.
			adapter.setSelectMode(!selectMode);
			selectMode = !selectMode;
			adapter.notifyDataSetChanged();
			okCancelLayout.setVisibility(View.VISIBLE);
			keyLayout.setVisibility(View.GONE);
		}
	}

	public void setCountText(String count) {
		countView.setText(count);
	}

	/**
	 * 根据一个包含多个元素的List生成带分隔符的字符串
	 * 
	 * @param l
	 *            Integer数据集合
	 * @return 带分隔符的字符串
	 */
	public String joinIds(ArrayList<Integer> l) {
		// Joins with commas and no trailing separator, so [5, 9, 14] gives "5,9,14"; null or empty
		// input gives "".
		StringBuilder s = new StringBuilder();
		if (l != null && l.size() > 0) {
			for (int i = 0; i < l.size(); i++) {
				if (i < l.size() - 1) {
					s.append(String.valueOf(l.get(i)) + ",");
				} else {
					s.append(l.get(i));
				}
			}
		}
		return s.toString();
	}

	/**
	 * 将Map中所有CheckBox状态设为未选中
	 */
	private void clearChecks(int count) {
		// Writes false for indexes 0 to count - 1; an entry at or above count keeps its old value.
		for (int i = 0; i < count; i++) {
			checkedMap.put(i, false);
		}
	}

	/**
	 * 收集HashMap中选中的Position，添加到selectedPositions中，用于OK按键操作
	 */
	private void collectChecked() {
		// Only entries whose value is true are kept, and the result replaces selectedPositions.
		Iterator<Map.Entry<Integer, Boolean>> iter = checkedMap.entrySet().iterator();
		selectedPositions = new ArrayList<Integer>();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter.next();
			Integer key = entry.getKey();
			boolean val = entry.getValue();
			if (val) {
				selectedPositions.add(key);
			}
		}
	}

	/**
	 * 提示框，确认是否关闭所选房间
	 */
	public void showKeepDialog() {
		// The back key dismisses this dialog without calling either listener.
		new AlertDialog.Builder(this)
				.setTitle("提示").setMessage("确认关闭后，已选择的房间今日将不能预订。")
				.setCancelable(true)
				.setPositiveButton("确定", new ConfirmCloseSelectedListener(this))
				.setNegativeButton("取消", new CancelCloseSelectedListener(this))
				.create().show();
	}

	/**
	 * 提示框，确认是否关闭所有房间
	 */
	public void showCloseAllDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示").setMessage("确认关闭后，所有房间今日将不能预订。")
				.setCancelable(true)
				.setPositiveButton("确定", new ConfirmCloseAllListener(this))
				.setNegativeButton("取消", new CancelCloseAllListener(this))
				.create().show();
	}

	/**
	 * 列表滚动监听
	 */
	AbsListView.OnScrollListener scrollListener = new RoomScrollListener(this);

	/**
	 * 退出登录并返回登录页
	 */
	private void logoutToLogin() {
		// Used when a room list reply carries status 90.
		startActivity(new Intent(PaiqiKeyListActivity.this,
				LoginActivity.class));
		session.finishAll(this);
		this.finish();
	}

	/**
	 * 退出选择模式
	 */
	private void exitSelectMode() {
		selectedPositions = null;
		clearChecks(totalCount);
		adapter.notifyDataSetChanged();
		adapter.setSelectMode(!selectMode);
		selectMode = !selectMode;
		adapter.notifyDataSetChanged();
		okCancelLayout.setVisibility(View.GONE);
		keyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 消息处理对象
	 * 
	 */
	static class ResponseHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while messages are pending;
		 * handleMessage drops any message once it is gone.
		 */
		WeakReference<PaiqiKeyListActivity> activityRef;

		public ResponseHandler(PaiqiKeyListActivity activityRef) {
			this.activityRef = new WeakReference<PaiqiKeyListActivity>(activityRef);
		}

		@Override
		public void handleMessage(Message msg) {
			PaiqiKeyListActivity loader = activityRef.get();
			if (loader == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// 获取到房间列表的结果并进行页面的加载
				com.google.gson.Gson gson1 = new com.google.gson.Gson();
				// msg.obj is parsed into RoomGson, and its list is converted through a JSON tree
				// into a typed List<RoomList> so that each element becomes a RoomList.
				String response = msg.obj.toString();
				RoomGson roomGson = gson1.fromJson(response,
						RoomGson.class);
				int status = roomGson.status;
				String message = roomGson.message;
				// These static fields are updated on every reply, before the status is checked.
				pageCount = roomGson.pagecount;
				totalCount = roomGson.count;
				roomList = gson1.fromJson(gson1.toJsonTree(roomGson.list), new com.google.gson.reflect.TypeToken<List<RoomList>>() {}.getType());

				System.out.println("修改排期页 status = " + status);
				String countStr = String.valueOf(totalCount);
				// 读取完成后隐藏加载等待页面
				loader.loadingLayout.setVisibility(View.GONE);
				loader.listView.setVisibility(View.VISIBLE);
				if (status == 0) {
					// Only the reply for page 1 resets the checks, sized by the new totalCount.
					if (1 == roomGson.page) {
						loader.clearChecks(totalCount);
					}
					if (totalCount == 0) {
						// 如果没有房间数据则显示空白页面并隐藏房间列表
						loader.emptyLayout.setVisibility(View.VISIBLE);
						loader.listView.setVisibility(View.GONE);
					} else if (totalCount < 6) {
						// 房间数少于6个时
						loader.listView.hideFooter();
						// Fewer than six rooms also hides the list footer; otherwise the same
						// count and append steps run.
						loader.setCountText(countStr);
						loader.appendRooms(roomList);
					} else {
						loader.setCountText(countStr);
						loader.appendRooms(roomList);
					}
					// 只有第一页的时候开启上拉加载
					if (currentPage == 1) {
						loader.listView.setPullLoadEnable(true);
					} else {
						loader.listView.stopLoadMore();
					}
					// loadedPages starts again at 0 with currentPage on each launch, so this guard only
					// skips pages that were already counted in this run.
					if (loadedPages != currentPage) {
						// OK indexes into checkedRooms, so each page must be added once and in
						// order; roomList here is the page just parsed.
						checkedRooms.addAll(roomList);
						loadedPages++;
					}
					// currentPage advances only on status 0, so a page that failed is requested
					// again on the next load-more.
					currentPage++;
				} else if (status == 90) {// 退出并返回登录页
					ToastUtil.showToast(loader, message);
					loader.logoutToLogin();
				} else {
					ToastUtil.showToast(loader, message);
				}
				// 通知加载完毕
				loader.listView.stopLoadMore();
				break;
			case 2:
				// 关闭所有房间的返回结果
				com.google.gson.Gson gson2 = new com.google.gson.Gson();
				String response2 = msg.obj.toString();
				// Replies 2 and 3 are parsed as Revise, and only status 0 counts as success.
				Revise revise2 = gson2.fromJson(response2,
						Revise.class);
				int status2 = revise2.status;
				String message2 = revise2.message;
				if (status2 == 0) {
					Toast.makeText(loader, "成功：今日所有房间已关闭！",
							Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.showToast(loader, message2);
				}
				break;
			case 3:
				// 关闭所选房间的返回结果
				com.google.gson.Gson gson3 = new com.google.gson.Gson();
				String response3 = msg.obj.toString();
				Revise revise3 = gson3.fromJson(response3,
						Revise.class);
				int status3 = revise3.status;
				String message3 = revise3.message;
				if (status3 == 0) {
					System.out.println("Message3 : " + message3);
					// On success the server's message is shown and select mode is left, which
					// clears the checks.
					ToastUtil.showToast(loader, message3);
					// 退出编辑状态
					loader.exitSelectMode();
				} else {
					ToastUtil.showToast(loader, message3);
				}
				break;
			default:
				break;
			}
		}
	}
}
