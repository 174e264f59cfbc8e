package com.dalvarix.mq.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.mq.adapter.ChatAdapter;
import com.dalvarix.mq.bean.ChatMsgBean;
import com.dalvarix.mq.bean.HistoryListBean;
import com.dalvarix.mq.bean.NewMessagesBean;
import com.dalvarix.mq.bean.WebSocketMBean;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.ImageLoader;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.mq.EscapeUnescape;
import com.dalvarix.util.mq.MQGetTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：招聘微聊
 */
public class MQHireWeiXinActivity extends BaseActivity implements View.OnClickListener {

	MyListView messageList;
	private EditText inputEdit;// 输入框
	private ImageView roomImageView; // 房间图片
	TextView roomNameView; // 房间名
	private Button roomsButton;// 查看房间按钮
	RelativeLayout recommendLayout; // 推荐房间详情
	Button sendButton; //发送按钮文本
	private Button backButton;// 顶部返回按钮
	private TextView titleView; // 顶部标题
	private String toId; // 对方id
	String userName; // 自己的昵称
	private String toNick;//对方昵称
	String toUrl; // 对方头像
	String myUrl; // 自己头像
	String roomName; // 底部推荐房间名。
	private String roomId; // 房间号
	private String roomImageUrl; // 房间图片url
	private String newMessageNum; //未读消息数量

	TextWatcher watcher = new HireSendButtonWatcher(this);
	Binder binder; // 服务传递过来的binder；
	MQCountService countService;
	ChatAdapter chatAdapter;
	List<ChatMsgBean> messages = new ArrayList<ChatMsgBean>(); // 所有消息记录
	/**
	 * The list that sendMessage and SingleChatReceiver append to and hand to the adapter; it is
	 * created in onCreate before either of them can run.
	 */
	List<ChatMsgBean> chatMessages;// 所有消息记录

	private String userUuid; // 用户uid
	private String userZend;
	private String userType;// 用户类型
	private String userRnd; // 用户rnd

	MQGetTimeUtil timeUtil = new MQGetTimeUtil(); // 时间操作
	List<NewMessagesBean> newMessages = new ArrayList<NewMessagesBean>(); // 未读记录
	String defaultTime = "1970-01-01"; // 初始默认时间
	List<ChatMsgBean> historyMessages = new ArrayList<ChatMsgBean>(); // 本页历史记录
	String lastDate = defaultTime; // 上一条的时间标签
	private SingleChatReceiver singleChatReceiver = null;
	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * Set by prepareRecommend and cleared by the next send press; while it is true, the send
	 * button sends recommendString instead of the input text.
	 */
	boolean recommendMode = false; // 是否处在推荐模式
	private String recommendString = null; // 推荐房间的完整字符

	private MyActivityManager manager = MyActivityManager.getInstance();
	private CustomProgressDialog customProgressDialog = null;
	private RequestQueue requestQueue; // 历史记录请求队列

	AbsListView.OnScrollListener onScrollListener = new HireScrollListener(this);
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.mqactivity_hire_wei_xin);
		
		// Registers this screen with the shared activity manager, so that manager.exit in
		// returnToLogin can close it together with the others.
		manager.addActivity(this);
		loadUserName(); // 读取用户昵称
		// The dialog stays up until hideProgress dismisses it; onDestroy also calls hideProgress.
		showProgress();
		chatMessages = new ArrayList<ChatMsgBean>(); // 历史记录
		// 获取数据
		Intent intent = getIntent();
		// These extras must be read before the history request, because requestHistory copies toId
		// and the four user fields into its POST parameters.
		toId = intent.getStringExtra("to_id");
		toNick = intent.getStringExtra("to_nick");
		toUrl = intent.getStringExtra("to_url");
		myUrl = intent.getStringExtra("my_url");
		userUuid = intent.getStringExtra("uuid");
		userZend = intent.getStringExtra("uzend");
		userType = intent.getStringExtra("utype");
		userRnd = intent.getStringExtra("urnd");
		// Must be present and a decimal integer: loadHistoryPage passes it to Integer.parseInt,
		// which throws on null or non-numeric text.
		newMessageNum = intent.getStringExtra("newnum");


		// 加载历史记录
		loadHistoryPage("0", newMessageNum);
		// 绑定service服务
		Intent serviceIntent = new Intent(this, MQCountService.class);
		// Binding is asynchronous, and binder stays null until onServiceConnected runs.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		// 隐藏键盘
		this.getWindow().setSoftInputMode(

		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initViews must run before the adapter is attached, because messageList is only looked up
		// there.
		initViews();
		chatAdapter = new ChatAdapter(this, toUrl, myUrl);


		messageList.setAdapter(chatAdapter);// 设置适配器
		chatAdapter.notifyDataSetChanged();
		// 设置监听
		messageList.setonRefreshListener(new HireLoadMoreListener(this));

		// 设置当前对话的id
		MQCountService.the_chatid = toId;
		// Listens only for the SingleChat action; onDestroy unregisters it.
		singleChatReceiver = new SingleChatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalvarix.mq.CountService.SingleChat");
		registerReceiver(singleChatReceiver, filter);
	}

	public void initViews() {
		messageList = (MyListView) findViewById(R.id.lv_mqhirewx);
		sendButton = (Button) findViewById(R.id.btn_mqhirewx_send);
		sendButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_mqhireweixin_back);
		backButton.setOnClickListener(this);
		roomsButton = (Button) findViewById(R.id.btn_mqhirewx_ts);
		roomsButton.setOnClickListener(this);
		recommendLayout = (RelativeLayout) findViewById(R.id.rl_mqhirewx_tuijian);
		recommendLayout.setVisibility(View.GONE); // 设置推荐不可见
		recommendLayout.setOnClickListener(this);
		roomNameView = (TextView) findViewById(R.id.tv_mqhirewx_rname);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(toNick);
		roomImageView = (ImageView) findViewById(R.id.img_mqhirewx); // 房间图片
		inputEdit = (EditText) findViewById(R.id.et_mqhire_sendmessage);
		inputEdit.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mqhireweixin_back:// 点击后退按钮
			// 执行activity后退事件，调用关闭activity事件
			onBackPressed();
			break;
		case R.id.rl_mqhirewx_tuijian: // 推荐房间
			Toast.makeText(this, "房客查看的房间", Toast.LENGTH_SHORT).show();
			break;

		case R.id.btn_mqhirewx_send:// 点击发送按钮
			// This branch sends the tagged recommendString rather than the visible input text, and
			// it skips the network check done in the else branch.
			if (recommendMode) { 			// 处在推荐模式
				recommendMode = false;
				sendButton.setText("发送");
				sendMessage(recommendString);
			} else {
				String str = inputEdit.getText().toString(); // 发送文字
				if (isNetworkConnected(MQHireWeiXinActivity.this) == true) {
					sendMessage(str);
				} else {
					Toast.makeText(MQHireWeiXinActivity.this, "网络未连接！！！！！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_mqhirewx_ts: // 点击推荐按钮
			Intent goRoom = new Intent(MQHireWeiXinActivity.this, RoomsDialogActivity.class);
			// onActivityResult acts on the result code, not on this request code.
			startActivityForResult(goRoom, 12); 	// 进行房间推荐，获取返回结果
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12 is the code RoomsDialogActivity.onItemClick passes to setResult. A plain back press
		// there finishes without setting it, so nothing is prepared.
		if (12 == resultCode) { 					// 接受后退过来的值
			roomImageUrl = data.getExtras().getString("image");
			roomName = data.getExtras().getString("roomname");
			roomId = data.getExtras().getString("roomid");
			
			prepareRecommend("[roomid=" + roomId + " image=" + roomImageUrl
					+ "]" + roomName + "[/roomid]");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 函数描述：发送消息事件
	 */
	private void sendMessage(String messageContent) {
		// Transaction code 1 plus three strings written in the order toId, toNick, content; the
		// receiving side must read the Parcel in that same order.
		int sendCode = 1;
		if (messageContent.length() > 0) {
			// 将数据传递到服务
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			data.writeString(toId);
			data.writeString(toNick);
			data.writeString(messageContent);
			try {
				// Flag 0 makes this a synchronous call that waits for a reply rather than a
				// one-way call.
				binder.transact(sendCode, data, reply, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏键盘
			inputManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// 判断是否是房间链接
			if (parseRoomLink(messageContent)) {
				// The raw tag has already gone to the service; only the local list shows the
				// readable text, and the room panel is filled from the fields parseRoomLink set.
				messageContent = "向您推荐我的另一个房间：" + "\n" + roomName;
				recommendLayout.setVisibility(View.VISIBLE); // 设置推荐最下部可见
				roomNameView.setText(roomName); // 设置房间
				// 显示图片。
				loadRoomImage(roomImageUrl);
			}
			if (messageContent.length() > 0) { // 用户输入了消息
				// 添加聊天记录
				ChatMsgBean newChatMsg = new ChatMsgBean();
				newChatMsg.setAddtime(getCurrentTime());
				newChatMsg.setUsername(userName); // 添加名字
				newChatMsg.setMsgType(false); // 发送消息
				newChatMsg.setContents(messageContent); // 消息内容
				newChatMsg.setUserimage(myUrl);
				// 将新消息实体添加到集合中
				chatMessages.add(newChatMsg);
				// 通知适配器改变
				chatAdapter.setMessages(chatMessages);
				chatAdapter.notifyDataSetChanged();
				inputEdit.setText("");// 清空输入框
				// Scrolls to the last row so the new message is visible.
				messageList.setSelection(messageList.getCount() - 1);
			}
		} else {
			Toast.makeText(MQHireWeiXinActivity.this, "您好像没有说哦！", Toast.LENGTH_SHORT).show();
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast only works if the service returns a Binder subclass in this process.
			binder = (Binder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * Returns zero-padded 24-hour "HH:mm", e.g. 9:05 gives "09:05" and 14:30 gives "14:30".
	 */
	private String getCurrentTime() {
		Calendar ca = Calendar.getInstance();// 获得当前时间
		int hour = ca.get(Calendar.HOUR_OF_DAY);// 获取时
		int minute = ca.get(Calendar.MINUTE);// 获取分
		String hourString = hour < 10 ? "0" + String.valueOf(hour) : String
				.valueOf(hour);
		String minuteString = minute < 10 ? "0" + String.valueOf(minute)
				: String.valueOf(minute);
		return (hourString + ":" + minuteString);

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	public void head_xiaohei(View v) {

	}

	/**
	 * 函数描述：按page大小请求聊天历史记录 函数名：loadHistoryPage
	 */
	final void loadHistoryPage(String pageTime, String pageSize) {
		// The page size is clamped before the request: "35" becomes "20", "0" becomes "5", and 1
		// to 20 pass unchanged. Negative values also pass through unchanged. onCreate sends page
		// time "0".
		int pagesizeCount = Integer.parseInt(pageSize);
		if (pagesizeCount > 20) {
			pageSize = "20";
		}else if (pagesizeCount == 0) {
			pageSize = "5";
		}
		requestHistory(pageTime, pageSize);
	}

	/**
	 * 函数描述：销毁
	 */
	@Override
	protected void onDestroy() {
		// 隐藏加载
		hideProgress();
		// 注销广播
		unregisterReceiver(singleChatReceiver);
		// Clears the shared current-chat id set in onCreate, after the receiver is unregistered
		// and before the service is unbound.
		MQCountService.the_chatid = "";
		// 解除服务
		unbindService(serviceConnection);
		// The queue is created lazily by requestHistory, so it may be null; stop halts its
		// dispatchers.
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * 函数描述：读取用户昵称
	 */
	private void loadUserName() {
		SharePreferenceUtil prefs = new SharePreferenceUtil(
				MQHireWeiXinActivity.this, "config");
		// userName labels each outgoing ChatMsgBean.
		userName = prefs.getUserName();
	}

	final boolean parseRoomLink(String messageContent) {
		String myLink = EscapeUnescape.unescape(messageContent);
		Pattern pattern = Pattern
				.compile(
						"^\\[roomid=([0-9]+)\\simage=(http://.*)\\](.*)\\[/roomid]$",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(myLink);
		boolean ret = matcher.find();
		if (ret == true) {
			roomId = matcher.group(1);
			roomImageUrl = matcher.group(2);
			roomName = matcher.group(3);
		}
		return ret;
	}

	/**
	 * A cache hit is shown at once. On a miss, a placeholder is shown and ImageLoadTask fetches
	 * the image in the background. Resetting the purge timer first keeps the cached entry from
	 * being purged right away.
	 */
	final void loadRoomImage(String url) {
		imageLoader.resetPurgeTimer();
		Bitmap bitmap = imageLoader.getBitmapFromCache(url);
		if (bitmap == null) {
			roomImageView.setImageResource(R.drawable.bg_room_loading);
			new ImageLoadTask().execute(url, MQHireWeiXinActivity.this,
					roomImageView);
		} else {
			roomImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 函数描述：准备推荐的参数
	 */
	private void prepareRecommend(String messageContent) {
		// The input box gets readable text while recommendString keeps the tagged form; on null or
		// empty input the box is cleared, but recommend mode is still switched on.
		String newStr = "";
		if (messageContent != null && messageContent.length() > 0) {
			newStr = "向您推荐我的另一个房间：" + "\n" + roomName;
		}
		// 待推荐的房间消息
		inputEdit.setText(newStr);
		sendButton.setText("推荐");
		recommendMode = true;
		recommendString = messageContent;
	}

	/**
	 * 函数描述：返回到登录页面
	 */
	final void returnToLogin() {
		// Opens login first, then manager.exit closes the registered activities, and this one
		// finishes.
		Intent intent = new Intent(MQHireWeiXinActivity.this, LoginActivity.class);
		startActivity(intent);
		manager.exit(MQHireWeiXinActivity.this);
		finish();
	}

	/**
	 * 函数描述：加载数据提示
	 */
	private void showProgress() {
		// The dialog is created once and reused; hideProgress sets it to null, so the next call
		// builds a new one.
		if (customProgressDialog == null) {
			customProgressDialog = CustomProgressDialog
					.createDialog(MQHireWeiXinActivity.this);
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

	/**
	 * Reads params[0] as the image URL and params[1] as the activity. The download runs off the UI
	 * thread, and onPostExecute shows the result in the outer roomImageView.
	 */
	class ImageLoadTask extends AsyncTask {
		String roomUrl;
		Activity activity;

		@Override
		protected Object doInBackground(Object... params) {
			Bitmap bitmap = loadBitmap(params);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result) {
			showBitmap((Bitmap) result);
		}

		protected Bitmap loadBitmap(Object... params) {
			roomUrl = (String) params[0];
			activity = (Activity) params[1];
			Bitmap bitmap = imageLoader.loadImageFromInternet(roomUrl);
			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				// Only a non-null bitmap is cached and shown; a failed download leaves the
				// placeholder in place.
				imageLoader.addImage2Cache(roomUrl, bitmap);
				roomImageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 函数描述：判断是否有网络
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false when there is no active network, and true only if the active one is both
		// connected and available.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager
				.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnected()
					&& mNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * 函数描述：历史记录
	 * @param pageTime
	 * @param pageSize
	 */
	public void requestHistory(String pageTime, String pageSize) {
		// POST参数集合
		Map<String, String> mapHeader = new HashMap<String, String>();
		// pagetime and pagesize come from loadHistoryPage and the identity fields from the intent
		// extras. The reply goes to HistoryLoadSuccessListener and failures to
		// HireServerErrorListener.
		mapHeader.put("type", "chat");
		mapHeader.put("id", toId);
		mapHeader.put("uid", userUuid); // 自己的uuid
		mapHeader.put("uzend", userZend);
		mapHeader.put("utype", userType);
		mapHeader.put("urnd", userRnd);
		mapHeader.put("pageflag", "2");
		mapHeader.put("pagetime", pageTime);
		mapHeader.put("pagesize", pageSize);
		GsonRequest<HistoryListBean> historyRequest = new GsonRequest<HistoryListBean>(
				"https://chat-server.example:8080/webim2/app.do?action=history",
				HistoryListBean.class, new HistoryLoadSuccessListener(this),
				new HireServerErrorListener(this), mapHeader);
		// Created on the first request and reused; onDestroy stops it.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(historyRequest);
	}

	/**
	 * 类名称：SingleChatReceiver
	 * 类描述：单人会话
	 */
	public class SingleChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "singleChat" extra carries JSON in the WebSocketMBean shape, and only the first
			// entry of its messages list is read; timeUtil turns the timestamp into display text.
			String jsonString = intent.getStringExtra("singleChat");
			Gson gson = new Gson();
			WebSocketMBean wsk = gson.fromJson(jsonString, WebSocketMBean.class);
			String messageBodyString = wsk.messages.get(0).body;
			String messageNickString = wsk.messages.get(0).nick;
			String messageTime = wsk.messages.get(0).timestamp;
			String strDate = timeUtil.getStrDate(messageTime);
			// An incoming room link is shown as readable text and also overwrites the shared room
			// fields used by the recommend panel.
			if (parseRoomLink(messageBodyString)) {
				messageBodyString = "我看到您的房间：" + "\n" + roomName; // 设置房间
				recommendLayout.setVisibility(View.VISIBLE); // 设置推荐最下部可见
				roomNameView.setText(roomName);
				loadRoomImage(roomImageUrl);
			}
			// 添加聊天记录
			ChatMsgBean chatMsg = new ChatMsgBean();
			chatMsg.setAddtime(strDate);
			chatMsg.setUsername(messageNickString);
			// true marks a received message, against false in sendMessage; received rows use the
			// peer's avatar toUrl.
			chatMsg.setMsgType(true); // 接收消息
			chatMsg.setContents(messageBodyString); // 消息内容
			chatMsg.setUserimage(toUrl);
			chatMessages.add(chatMsg);
			chatAdapter.setMessages(chatMessages);// 设置最新的消息
			chatAdapter.notifyDataSetChanged();
			messageList.setSelection(messageList.getCount() - 1);
		}
	}
}
