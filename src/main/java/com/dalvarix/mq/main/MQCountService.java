/*
 * Runs a chat connection in the background: on start it loads the user's credentials from the
 * "config" preferences and schedules a delayed online task, and when bound it sends a WebSocket
 * login. The WebSocket client and the current conversation id are static fields, so other classes
 * read and reset them directly; the friends list sets the_chatid to "" to mean no conversation is
 * open. Bound clients drive it through ChatBinder transaction codes: 0 sets the open conversation
 * and 1 sends a chat message. sendWSMBroadcast routes each incoming message to the open chat, the
 * friends list, the app screen or a notification. onStartCommand must run before the routing
 * methods, because it sets spu, the activity manager and the notification manager they use.
 */
package com.dalvarix.mq.main;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.main.view.SplashScreen;
import com.dalvarix.mq.bean.BuddiesBean;
import com.dalvarix.mq.bean.NewMessagesBean;
import com.dalvarix.mq.bean.SendLoginBean;
import com.dalvarix.mq.bean.SendOutputBean;
import com.dalvarix.mq.bean.WSMssageM;
import com.dalvarix.mq.network.OnlineTask;
import com.dalvarix.newapp.AppGroupActivity;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.mq.MQJsonUtil;
import com.dalvarix.util.mq.MQNewMessage;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MQCountService extends Service {

	int count;

	/**
	 * Shared by every caller of this class and replaced on each startWebSocket, so a reference
	 * held elsewhere may point to a closed client.
	 */
	public static MQDalvarixClient webSocketClient;
	public static boolean runCount = false;
	/**
	 * Set back to 0 after each successful chat send.
	 */
	public static int nosend = 0;
	/**
	 * Id of the conversation on screen. sendWSMBroadcast compares it with each incoming chat id,
	 * and "" matches no real id.
	 */
	public static String the_chatid = "";
	private SharePreferenceUtil spu;
	// 数据
	String Customer_uid;
	String Customer_zend;
	String Customer_rnd;
	String Customer_type;
	static String webSocketUrl;
	String uid = null;
	String zend = null;
	private String uuid;
	private String uzend;
	private String urnd;
	private String utype;
	private String show = "available";
	/**
	 * Keeps the latest message that arrived while the app was in the background, so it can be
	 * shown later.
	 */
	private MQNewMessage pendingMessageHolder = new MQNewMessage();
	List<NewMessagesBean> newMessages = new ArrayList<NewMessagesBean>();
	MQNewMessage newMessage = new MQNewMessage();

	private ActivityManager mActivityManager;
	private String mPackageName;
	private NotificationManager notificationManager;
	private PendingIntent intent;

	/**
	 * Its message 2 is the completion message handed to OnlineTask in initOnlineTask.
	 */
	Handler handler = new CountServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// The login is sent before the binder is returned, so it uses whatever webSocketClient
		// holds at bind time.
		loginWebSocket();
		return new ChatBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These credentials are read on every start command, so changes saved in preferences take
		// effect on the next start.
		spu = new SharePreferenceUtil(this, "config");
		loginStatus();
		initStartTask();

		mActivityManager = (ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
		mPackageName = this.getPackageName();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// If the process is killed, Android restarts the service and redelivers the last intent,
		// so the credentials and online task are set up again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if (webSocketClient != null) {
			webSocketClient.close();
		}
		super.onDestroy();
	}

	public int getConunt() {
		return count;
	}
	// 设置用户信息
	private void loginStatus() {
		// Fills only uid, zend, uzend, urnd and utype. The Customer_ fields sent by loginWebSocket
		// and ChatBinder are not set here.
		uid = spu.getUid();
		zend = spu.getZend();
		uzend = spu.getUzend();
		urnd = spu.getUrnd();
		utype = spu.getUtype();
	}

	// 初始化登陆任务
	private void initStartTask() {
		// A fresh Handler each call, posted after a 2000 ms delay. Each failed send calls this
		// again and so adds another delayed runnable.
		Handler handler = new Handler();
		handler.postDelayed(new OnlineTaskRunnable(this, handler), 2000);
	}

	/**
	 * Returns true only when an active network exists and reports both connected and available. It
	 * returns false when no network is active.
	 */
	public boolean isConnected(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected() && info.isAvailable()) {
			return true;
		}

		return false;
	}

	// 初始化登陆任务
	final void initOnlineTask() {
		// The online request carries the show state "available" and the stored credentials, and
		// reports back through the service handler's message 2.
		OnlineTask ot = new OnlineTask(handler.obtainMessage(2), show, uid,
				utype, urnd, uzend);
		ot.execute();
	}

	// 启动WebSocket
	final void startWebSocket() {
		// With no network, no client is built and only a short toast is shown.
		if (isConnected(MQCountService.this)) {
			try {
				webSocketClient = null;

				// Connects with the RFC 6455 draft to the static webSocketUrl. A malformed URL is
				// only printed, and the connect thread below still starts.
				webSocketClient = new MQDalvarixClient(new URI(webSocketUrl),
						new org.java_websocket.drafts.Draft_6455(), this);
				webSocketClient.connect();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			// 启动进程
			new Thread(new ConnectRunnable(this)).start();

		} else {
			// Without a network, nothing is retried here.
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
		}
	}

	// WebSocket登陆
	final void loginWebSocket() {
		// Builds the login JSON from the Customer_ fields, always with show state "available".
		SendLoginBean slb = new SendLoginBean();
		slb.type = "login";
		slb.Customer_uid = Customer_uid;
		slb.Customer_zend = Customer_zend;
		slb.Customer_rnd = Customer_rnd;
		slb.Customer_type = Customer_type;
		slb.Customer_show = "available";
		String json = MQJsonUtil.toJson(slb);

		// Any failure, including a client that is still null, lands in the catch. There the client
		// is closed if one exists, runCount is cleared, and the delayed online task is scheduled
		// again.
		try {
			webSocketClient.send(json);
		} catch (Exception e) {

			if (webSocketClient != null) {
				webSocketClient.close();
			}
			runCount = false;
			initStartTask();
		}
	}

	// 定义绑定服务时的binder方法 客户端返回数据(接收客户端发送信息)
	class ChatBinder extends Binder {

		/**
		 * Clients must write their strings in the order read here. For code 1 that is conversation
		 * id, then nickname, then body. Any other code only gets the reply string.
		 */
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			// 设置当前对话id
			if (code == 0) {
				// Reading starts from position 0 so the parcel's current position does not matter.
				data.setDataPosition(0);
				the_chatid = data.readString();
			}
			// 发送消息
			else if (code == 1) {
				data.setDataPosition(0);

				SendOutputBean jsonOutputBean = new SendOutputBean();
				jsonOutputBean.type = "chat";
				// Sending a message also makes its target the open conversation. An incoming
				// message from that id is then sent straight to the single chat screen.
				the_chatid = data.readString();
				jsonOutputBean.to = the_chatid;
				jsonOutputBean.from = Customer_uid;
				jsonOutputBean.to_nick = data.readString();
				jsonOutputBean.offline = "online";
				jsonOutputBean.body = data.readString();

				String json = MQJsonUtil.toJson(jsonOutputBean);

				// The parcel is rewound after reading, so the default handling further down sees
				// it from the start.
				data.setDataPosition(0);

				try {
					webSocketClient.send(json);
					// nosend is cleared only after send returns without throwing.
					nosend = 0;
				} catch (Exception e) {
					Toast.makeText(MQCountService.this, "请稍后重新发送",
							Toast.LENGTH_SHORT).show();

					runCount = false;
					initStartTask();
				}

			}

			// Every transaction, whatever its code, gets this fixed reply string. The return value
			// then comes from Binder's default handling.
			reply.writeString("服务器返回数据");

			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * 通过Broadcast发送新消息并现在到通知栏
	 * 
	 */
	public void sendWSMBroadcast(int code, String messageJson, String chatid,
			WSMssageM msg) {
		/** 判断app正前还是后台 */
		if (isAppOnForeground()) {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			/* 如果说 msg.from 是 当前对话窗口 就发送到当前对话窗口 */
			if (code == 1 && the_chatid.equals(chatid)) {
				// The open chat screen gets the raw JSON unchanged. Example: code 1, chatid "42"
				// with the_chatid "42" goes here, but with the_chatid "" it falls to the else
				// branch.
				intent.putExtra("singleChat", messageJson);
				intent.setAction("com.dalvarix.mq.CountService.SingleChat");
				sendBroadcast(intent);
			} else {
				// The other routes carry only sender id, nickname, body and timestamp, not the raw
				// JSON.
				BuddiesBean bean = new BuddiesBean();
				bean.id = msg.from;
				bean.nick = msg.nick;
				bean.body = msg.body;
				bean.timestamp = msg.timestamp;
				String topActivity = getTopActivity();
				// The friends list broadcast is used only when AppGroupActivity is on top with tab
				// index 2. Otherwise the app-level action is sent.
				if (topActivity.equals("com.dalvarix.newapp.AppGroupActivity")
						&& AppGroupActivity.currentTabIndex == 2) {
					mBundle.putSerializable("newmsg", bean);
					intent.putExtras(mBundle);
					intent.setAction("com.dalvarix.main.view.App.mm");

					// setAction replaces the action set just above, so this broadcast carries only
					// the FriendsList action that MQFriendsListActivity registers for.
					intent.setAction("com.dalvarix.mq.CountService.FriendsList");
					sendBroadcast(intent);
				} else {
					mBundle.putSerializable("newmsg", bean);
					intent.putExtras(mBundle);
					intent.setAction("com.dalvarix.main.view.App.mm");
					sendBroadcast(intent);
				}

			}

		} else {

			// 通知栏
			startNotification(code);
			// pending消息
			BuddiesBean bean = new BuddiesBean();
			// In the background, a notification is raised first and then the message is kept in
			// the pending holder.
			bean.id = msg.from;
			bean.nick = msg.nick;
			bean.body = msg.body;
			bean.timestamp = msg.timestamp;
			this.pendingMessageHolder.setNewmessage(bean);
		}
	}

	public boolean isAppOnForeground() {
		// Looks only at the single topmost task and compares its package with this app's.
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {

			if (mPackageName.equals(tasksInfo.get(0).topActivity
					.getPackageName()))
				return true;
		}
		return false;
	}

	// 程序运行添加通知栏
	public void startNotification(int code) {
		Notification notification = new Notification();

		notification.icon = R.drawable.ic_launcher;
		if (code == 1) {

			// The "messages" value is saved first so the screen opened from the notification can
			// read it.
			spu.delPushopen();
			spu.setPushopen("messages");
			notification.tickerText = "您有未读新消息！";
			Intent i = new Intent(this, SplashScreen.class);
			// Request code 0 and flags 0, so each message notification reuses the same
			// PendingIntent to SplashScreen. For other codes the field keeps its earlier value and
			// the ticker stays unset.
			intent = PendingIntent.getActivity(this, 0, i, 0);

		}

		notification.setLatestEventInfo(this, "示例房东助手",
				notification.tickerText, intent);
		notification.sound = Uri.parse(RingtoneManager
				.getActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE).toString());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		// The vibration pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
		long[] vibrate = { 0, 100, 200, 300 };
		notification.vibrate = vibrate;
		// The notification id is the code, so a newer message notification replaces the old one.
		// The friends list cancels id 1 when it starts.
		notificationManager.notify(code, notification);
	}

	private String getTopActivity() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (taskList != null) {
			// Returns the class name of the top activity of the first running task.
			return taskList.get(0).topActivity.getClassName();
		} else {
			return null;
		}
	}
}
