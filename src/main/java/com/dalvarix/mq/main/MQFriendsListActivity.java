/*
 * Shows the chat contacts, with the latest message and unread count for each. onCreate loads
 * credentials and registers a receiver for two broadcast actions. onStart builds the views,
 * requests online status over Volley, clears notification 1 and the open conversation id, and
 * binds to MQCountService. Each incoming message goes into the shared MQNewMessage store, then
 * mergeNewMessages copies the store into friends and the adapter is refreshed. A tap opens the
 * chat screen and clears that contact's unread count. A long press asks for confirmation before
 * clearHistory posts a delete request, and separate listener classes handle the server replies.
 */
package com.dalvarix.mq.main;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.mq.adapter.FriendsAdapter;
import com.dalvarix.mq.bean.BuddiesBean;
import com.dalvarix.mq.bean.FriendsDelBean;
import com.dalvarix.mq.bean.NewMessagesBean;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.mq.EscapeUnescape;
import com.dalvarix.util.mq.MQGetTimeUtil;
import com.dalvarix.util.mq.MQNewMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MQFriendsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private RequestQueue requestQueue;

	LinearLayout layoutHave, layoutNull, layoutLoad;
	private ListView friendsList;
	FriendsAdapter friendsAdapter;

	private String userUid, userUzend, userUrnd, userUtype, uidAndZend,
			rndAndType;
	String myAvatarUrl;

	/**
	 * Public so the listener classes given this activity can fill and read it. Each row matches a
	 * MQNewMessage entry by id.
	 */
	public List<BuddiesBean> friends = new ArrayList<BuddiesBean>();
	/**
	 * Holds contacts found in one merge pass. They are appended after the scan ends.
	 */
	private List<BuddiesBean> pendingFriends = new ArrayList<BuddiesBean>(); // 待加入列表的新联系人
	List<NewMessagesBean> newMessages = new ArrayList<NewMessagesBean>();
	private FriendsListReceiver receiver;

	private String show = "available";
	MQNewMessage newMessage = new MQNewMessage();
	private MQGetTimeUtil timeUtil = new MQGetTimeUtil();
	private MyActivityManager activityManager = MyActivityManager.getInstance();
	private CustomProgressDialog progressDialog = null;
	private long lastBackTime = 0;

	/**
	 * The row chosen by the last long press. It is kept here because the dialog listeners get only
	 * the activity.
	 */
	int selectedIndex;
	private NotificationManager notificationManager;
	
	/**
	 * One connection object is reused for every bind in onStart and for the unbind in onDestroy.
	 */
	private ServiceConnection serviceConnection = new FriendsListServiceConnection(
			this);
	MQCountService service;
	Binder binder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_list);
		this.requestQueue = Volley.newRequestQueue(this);
		this.loadUserInfo();
		// Registered with the shared activity manager so redirectToLogin can close it together
		// with the others.
		this.activityManager.addActivity(this);
		this.receiver = new FriendsListReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalvarix.mq.CountService.FriendsList");
		filter.addAction("com.dalvarix.newapp.activitygroup.newmm");
		// One action refreshes from the shared store, and the other carries a single new message.
		// See FriendsListReceiver.
		this.registerReceiver(this.receiver, filter);
	}

	@Override
	protected void onStart() {
		// Runs every time the screen becomes visible, so the views, the online request and the
		// bind are all redone then.
		super.onStart();
		initViews();
		loadFriends();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Id 1 is the one MQCountService uses for message notifications.
		notificationManager.cancel(1);
		// Clearing this stops the service from sending messages to a single chat screen while this
		// list is shown.
		MQCountService.the_chatid = "";
		Intent intent = new Intent(MQFriendsListActivity.this,
				MQCountService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		layoutHave = (LinearLayout) findViewById(R.id.ll_friendlist_have);
		layoutNull = (LinearLayout) findViewById(R.id.ll_friendlist_null);
		layoutLoad = (LinearLayout) findViewById(R.id.ll_friendlist_load);
		friendsList = (ListView) findViewById(R.id.lv_friendlist);
		friendsAdapter = new FriendsAdapter(this);
		friendsList.setAdapter(friendsAdapter);
		friendsList.setOnItemClickListener(this);
		friendsList.setOnItemLongClickListener(this);
	}

	// 检查登录信息并请求在线状态
	private void loadFriends() {
		// Without a network, only a toast is shown and the list keeps its previous state.
		NetworkState networkState = new NetworkState();
		if (networkState.checkNetwork(this)) {
			// Both concatenated credential strings must be non-empty. Otherwise the user is sent
			// back to login.
			if (uidAndZend != null && !uidAndZend.equals("") && rndAndType != null
					&& !rndAndType.equals("")) {
				requestOnlineStatus();
			} else {
				CommonUtil.showToast(this, "登录超时");
				this.redirectToLogin();
			}
		} else {
			Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NetworkState networkState = new NetworkState();
		if (networkState.checkNetwork(this)) {
			// The unread count is read before being cleared, so the chat screen still receives the
			// original number.
			int newnum = this.friends.get(position).newnum;
			// Removing the entry from the shared store keeps the next merge from bringing the
			// unread count back.
			this.newMessage.delMessage(this.friends.get(position).id);

			friends.get(position).newnum = 0;
			View tvNewnum = view
					.findViewById(R.id.tv_friendslist_num);
			tvNewnum.setVisibility(View.GONE);
			Intent intent = new Intent(MQFriendsListActivity.this,
					MQHireWeiXinActivity.class);
			intent.putExtra("to_id", friends.get(position).id);
			intent.putExtra("to_nick", friends.get(position).nick);
			intent.putExtra("to_url", friends.get(position).avatar);
			intent.putExtra("my_url", myAvatarUrl);
			intent.putExtra("uuid", userUid);
			intent.putExtra("uzend", userUzend);
			intent.putExtra("utype", userUtype);
			intent.putExtra("urnd", userUrnd);
			intent.putExtra("newnum", String.valueOf(newnum));

			// Request code 11 is the one onActivityResult checks.
			startActivityForResult(intent, 11);
		} else {
			Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the chat screen clears the open conversation id. Other results
		// leave it as the chat screen set it.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 11:
				MQCountService.the_chatid = "";
				break;
			}
		}
	}

	// 接收消息
	public void receiveMessage(BuddiesBean newmsg) {
		// The message is stored in the shared MQNewMessage store first, because the merge reads
		// only from that store.
		this.newMessage.setNewmessage(newmsg);
		// 更新好友列表
		this.mergeNewMessages();
		this.friendsAdapter.setBuddies(this.friends);
		this.friendsAdapter.notifyDataSetChanged();
	}

	// 合并新消息
	final void refreshMessages() {
		// Merges only. The adapter is not updated here.
		this.mergeNewMessages();
	}

	// 好友列表
	private void mergeNewMessages() {
		// Example: friends holds id "7", and the store holds "7" with newnum 3 plus "9". Row 7
		// gets newnum 3 and the new body and time, and "9" becomes a new row appended at the end.
		for (int i = 0; i < MQNewMessage.newmessage.size(); i++) {
			boolean isNewFriend = true;
			String fromId = MQNewMessage.newmessage.get(i).id;
			for (int j = 0; j < this.friends.size(); j++) {
				if (this.friends.get(j).id.equals(fromId)) {
					isNewFriend = false;
					// The unread count is copied from the store, not added to, so the store holds
					// the running total.
					this.friends.get(j).newnum = MQNewMessage.newmessage.get(i).newnum;
					String body = MQNewMessage.newmessage.get(i).body;
					if (isRoomInvite(body)) {
						// 房间咨询消息显示为固定文字
						this.friends.get(j).body = "我想咨询您的房间";
					} else {
						this.friends.get(j).body = body;
					}
					// The stored timestamp is turned into display text through MQGetTimeUtil
					// before being shown.
					String timestamp = this.timeUtil
							.getStrDate(MQNewMessage.newmessage.get(i).timestamp);
					this.friends.get(j).timestamp = timestamp;
					break;
				}
			}
			// 说明新消息，添加在列表中
			if (isNewFriend) {
				// A new row gets id, count, body, nick and time, but no avatar.
				BuddiesBean newfriend = new BuddiesBean();
				newfriend.id = MQNewMessage.newmessage.get(i).id;
				newfriend.newnum = MQNewMessage.newmessage.get(i).newnum;
				String body = MQNewMessage.newmessage.get(i).body;
				if (isRoomInvite(body)) {
					newfriend.body = "我想咨询您的房间";
				} else {
					newfriend.body = body;
				}
				newfriend.nick = MQNewMessage.newmessage.get(i).nick;
				String timestamp = this.timeUtil
						.getStrDate(MQNewMessage.newmessage.get(i).timestamp);
				newfriend.timestamp = timestamp;
				// New rows are kept aside instead of being added to friends mid-scan. Later store
				// entries in the same pass therefore never match them.
				this.pendingFriends.add(newfriend);
			}
		}
		// The holding list is emptied after appending, so the next merge starts empty.
		if (pendingFriends.size() > 0) {
			this.friends.addAll(pendingFriends);
			pendingFriends.clear();
		}
	}

	@Override
	protected void onDestroy() {
		// This undoes what onCreate and onStart registered and dismisses any progress dialog still
		// showing.
		this.unregisterReceiver(receiver);
		unbindService(serviceConnection);
		this.hideProgress();
		super.onDestroy();
	}

	// 获取用户信息
	private void loadUserInfo() {
		SharePreferenceUtil spu = new SharePreferenceUtil(this, "config");
		userUid = spu.getUid();
		userUzend = spu.getUzend();
		userUrnd = spu.getUrnd();
		userUtype = spu.getUtype();
		// These joined strings are used only for the non-empty check in loadFriends.
		uidAndZend = userUid + userUzend;
		rndAndType = userUrnd + userUtype;
	}

	// 重定向到登陆
	final void redirectToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Closes the activities registered with the shared manager, then this one, so back does
		// not return to the list.
		activityManager.exit(this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Two back presses within 2000 ms close the screen. Example: a press at 0 ms shows the
			// toast, a press at 1500 ms finishes, and a press at 2500 ms would show the toast
			// again.
			if (System.currentTimeMillis() - this.lastBackTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				this.lastBackTime = System.currentTimeMillis();
			} else {
				finish();
			}
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * Unlike refreshMessages, this also pushes the merged list to the adapter.
	 */
	private void refreshList() {
		this.mergeNewMessages();
		this.friendsAdapter.setBuddies(this.friends);
		this.friendsAdapter.notifyDataSetChanged();
	}

	// 显示进度
	private void showProgress() {
		// The dialog is created lazily and reused until hideProgress drops it.
		if (this.progressDialog == null) {
			this.progressDialog = CustomProgressDialog.createDialog(this);
			this.progressDialog.setMessage("正在加载中...");
		}
		this.progressDialog.show();
	}

	// 隐藏进度
	final void hideProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			// Setting it to null makes the next showProgress build a new dialog.
			this.progressDialog = null;
		}
	}

	// 判断是不是咨询房间
	private boolean isRoomInvite(String body) {
		// The body is unescaped before matching, because the room tag may arrive escaped.
		body = EscapeUnescape.unescape(body);
		Pattern pattern = Pattern.compile(
				"^\\[roomid=([0-9]+)\\simage=(http://.*)\\](.*)\\[/roomid]$",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(body);
		// Because the pattern is anchored at both ends, find succeeds only when the whole string
		// matches.
		return matcher.find();
	}

	/**
	 * Sums the unread counts of all rows. It returns 0 for an empty list.
	 */
	public int getTotalNewCount() {
		int count = 0;
		for (int i = 0; i < this.friends.size(); i++) {
			count += this.friends.get(i).newnum;
		}
		return count;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.selectedIndex = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除该条？");
		builder.setPositiveButton("确认",
				new FriendsDeleteConfirmListener(this));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.create().show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	// 删除一条消息
	void clearHistory(int position) {
		// The progress dialog is shown before the request. The success and error listeners receive
		// this activity.
		this.showProgress();

		// The delete request is sent as form parameters: type "chat", the row's contact id, and
		// the four credentials.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "chat");
		params.put("id", friends.get(position).id);
		params.put("uid", userUid);
		params.put("utype", userUtype);
		params.put("urnd", userUrnd);
		params.put("uzend", userUzend);
		GsonRequest<FriendsDelBean> request = new GsonRequest<FriendsDelBean>("https://webim.chathost.example:8080/webim2/app.do?action=clear_history", FriendsDelBean.class, new FriendsDeleteSuccessListener(this), new FriendsLogErrorListener(this), params);
		this.requestQueue.add(request);
	}

	/**
	 * Asks the server for online status with show "available". The reply goes to the online
	 * success or server error listener.
	 */
	private void requestOnlineStatus(){
		Map<String, String> onlineRequestParams = new HashMap<String, String>();
		onlineRequestParams.put("show", this.show);
		onlineRequestParams.put("uid", userUid);
		onlineRequestParams.put("uzend", userUzend);
		onlineRequestParams.put("utype", userUtype);
		onlineRequestParams.put("urnd", userUrnd);
		GsonRequest<OnLineBean> request = new GsonRequest<OnLineBean>("https://webim.chathost.example:8080/webim2/app.do?action=online", OnLineBean.class, new FriendsOnlineSuccessListener(this), new FriendsServerErrorListener(this), onlineRequestParams);
		this.requestQueue.add(request);
	}
	public class FriendsListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "newmm" action only re-merges the shared store. Any other registered action,
			// meaning FriendsList, must carry a BuddiesBean under the "newmsg" key.
			if (intent.getAction().equals(
					"com.dalvarix.newapp.activitygroup.newmm")) {
				refreshList();
			} else {
				// This matches the bundle that MQCountService builds for the FriendsList
				// broadcast.
				Bundle mBundle = intent.getExtras();
				BuddiesBean newmsg = (BuddiesBean) mBundle
						.getSerializable("newmsg");
				receiveMessage(newmsg);
			}
		}

	}

}
