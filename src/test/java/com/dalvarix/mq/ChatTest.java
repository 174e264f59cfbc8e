/*
 * Runs the chat screens against the backend that AppTest provides and checks both what each screen
 * shows and what the backend ends up storing. Tests that need pushed messages call connect first,
 * which logs in, starts the counting service and waits for a pong; the others only log in.
 * openChat builds the chat screen's extras from the "config" preferences that logIn fills. shows
 * polls a screen's visible texts for one string, and stored scans the backend's "messages" list
 * for a sender, receiver and body triple.
 */
package com.dalvarix.mq;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.mq.bean.MQRoomGson;
import com.dalvarix.mq.main.MQCountService;
import com.dalvarix.mq.main.MQFriendsListActivity;
import com.dalvarix.mq.main.MQHireWeiXinActivity;
import com.dalvarix.mq.main.MyListView;
import com.dalvarix.mq.main.RoomsDialogActivity;
import com.dalvarix.mq.main.SettingActivity;
import com.dalvarix.mq.network.RoomListTask;
import com.dalvarix.newapp.AppGroupActivity;
import com.dalvarix.stub.ChatOps;
import com.dalvarix.stub.Store;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.mq.MQGetTimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

	/** Logs in and lets the background service connect to the chat server. */
	private void connect() {
		// The service is started only after logIn, and waitUntil then polls until the pong count
		// is positive, so every later step runs on a socket that has answered; the assert fails if
		// no pong ever arrives.
		logIn();
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), MQCountService.class));
		assertTrue("logged in over the WebSocket and answered a ping", AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ChatOps.pongs() > 0;
			}
		}));
	}

	private MQHireWeiXinActivity openChat(String guestId, String nick) {
		SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "config");
		// The session extras are copied from the saved login, so the chat talks to the backend as
		// the logged-in user; aRefusedSessionSendsTheChatToLogin changes uzend on the backend side
		// so that these copies no longer match.
		Intent intent = new Intent().putExtra("to_id", guestId).putExtra("to_nick", nick).putExtra("uuid", prefs.getUid())
				.putExtra("uzend", prefs.getUzend()).putExtra("utype", prefs.getUtype()).putExtra("urnd", prefs.getUrnd())
				.putExtra("newnum", "0");
		return AppRunner.launch(MQHireWeiXinActivity.class, intent);
	}

	private static Callable<Boolean> shows(final Activity screen, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The texts are read again on each poll, so text that appears after an async load
				// still counts.
				return AppRunner.texts(screen.getWindow().getDecorView()).contains(text);
			}
		};
	}

	private boolean stored(String from, String to, String body) {
		// The scan is linear and stops at the first match; an empty list, or a message missing any
		// of the three fields, gives false because from.equals(null) is false.
		for (JsonElement e : backend.store().list("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (from.equals(Store.str(m, "from")) && to.equals(Store.str(m, "to")) && body.equals(Store.str(m, "body"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theListShowsTheContactsWithUnreadCountsAndDeletesOne() {
		logIn();
		MQFriendsListActivity list = AppRunner.launch(MQFriendsListActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(shows(list, "Tom")));
		assertTrue(AppRunner.texts(list.getWindow().getDecorView()).contains("李先生"));
		ListView rows = (ListView) list.findViewById(R.id.lv_friendlist);
		// Child 0 is the first contact, whose unread badge must read "1".
		TextView tomBadge = (TextView) rows.getChildAt(0).findViewById(R.id.tv_friendslist_num);
		assertEquals("1", tomBadge.getText().toString());
		// Position 2 is the third contact; the long click opens a confirm dialog, and button1 is
		// its positive button.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(2), 2, 0);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !AppRunner.texts(list.getWindow().getDecorView()).contains("李先生");
			}
		}));
		// The deletion shows up as a "todel" flag of "1" on the first stored message, while the
		// message itself stays in the list.
		assertEquals("1", Store.str(backend.store().list("messages").get(0).getAsJsonObject(), "todel"));
	}

	@Test
	public void aSentTextReachesTheServerAndTheGuestsAnswerShowsInTheOpenChat() {
		connect();
		MQHireWeiXinActivity chat = openChat("30001", "李先生");
		// The test waits for the history to load before typing, so the send happens after the
		// screen has finished loading.
		assertTrue(AppRunner.waitUntil(shows(chat, "好的，我住两晚。")));
		((EditText) chat.findViewById(R.id.et_mqhire_sendmessage)).setText("欢迎入住");
		shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.et_mqhire_sendmessage));
		chat.findViewById(R.id.btn_mqhirewx_send).performClick();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// "10001" is the logged-in landlord's id, and the same id owns the device token in
				// theSwitchUnbindsThenBindsTheDevice.
				return stored("10001", "30001", "欢迎入住");
			}
		}));
		// The guest's reply is pushed over the socket and must appear in the chat that is already
		// open.
		ChatOps.guestSays("30001", "几点可以入住？");
		assertTrue(AppRunner.waitUntil(shows(chat, "几点可以入住？")));
	}

	@Test
	public void aMessageToAClosedChatCountsAsUnreadInTheListTab() {
		connect();
		AppGroupActivity main = AppRunner.launch(AppGroupActivity.class, new Intent());
		main.findViewById(R.id.tab_message).performClick();
		assertTrue(AppRunner.waitUntil(shows(main, "Tom")));
		// No chat with this guest is open, so the message can only reach the list tab.
		ChatOps.guestSays("30003", "Thanks!");
		assertTrue(AppRunner.waitUntil(shows(main, "Thanks!")));
		// The "2" is the contact's raised unread count.
		assertTrue(AppRunner.texts(main.getWindow().getDecorView()).contains("2"));
	}

	@Test
	public void recommendingARoomSendsTheRoomBody() {
		connect();
		MQHireWeiXinActivity chat = openChat("30002", "陈女士");
		// The button starts the room picker for a result; nextStarted returns that intent, and the
		// picker is then launched by hand with it.
		chat.findViewById(R.id.btn_mqhirewx_ts).performClick();
		Intent pick = AppRunner.nextStarted();
		assertEquals(RoomsDialogActivity.class.getName(), pick.getComponent().getClassName());
		RoomsDialogActivity dialog = AppRunner.launch(RoomsDialogActivity.class, pick);
		assertTrue(AppRunner.waitUntil(shows(dialog, "西湖边两居室")));
		ListView rooms = (ListView) dialog.findViewById(R.id.lv_mq_roomsdialog);
		// Position 1 is room 20101, which is the same row that theRoomPickerEnds... reads back as
		// roomid "20101".
		rooms.performItemClick(rooms.getChildAt(1), 1, 0);
		// The picker's result code and intent are handed back to the chat the way onActivityResult
		// would receive them.
		shadowOf(chat).receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.et_mqhire_sendmessage));
		chat.findViewById(R.id.btn_mqhirewx_send).performClick();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The room goes out as one tagged body that carries the room id, its image URL and
				// its title.
				return stored("10001", "30002", "[roomid=20101 image=http://img.example/img/room20101.jpg]西湖边两居室[/roomid]");
			}
		}));
	}

	@Test
	public void theSwitchUnbindsThenBindsTheDevice() {
		logIn();
		com.tencent.android.tpush.XGPushManager.registerPush(RuntimeEnvironment.getApplication());
		final String token = com.tencent.android.tpush.XGPushConfig.getToken(RuntimeEnvironment.getApplication());
		// The token is bound to the user in advance, so that the first switch click has a binding
		// to remove.
		backend.store().deviceTokens().put(token, "10001");
		SettingActivity setting = AppRunner.launch(SettingActivity.class, new Intent());
		setting.findViewById(R.id.wiper_setting).performClick();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已关闭".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertFalse(backend.store().deviceTokens().containsKey(token));
		setting.findViewById(R.id.wiper_setting).performClick();
		assertTrue(AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.store().deviceTokens().containsKey(token);
			}
		}));
	}

	@Test
	public void aRefusedSessionSendsTheChatToLogin() {
		logIn();
		// Replacing the stored uzend makes the session values saved at login stale, so the chat's
		// request is refused.
		backend.store().landlord().addProperty("uzend", "replaced");
		openChat("30001", "李先生");
		assertEquals("com.dalvarix.login.view.LoginActivity", AppRunner.follow().getClass().getName());
	}

	@Test
	public void timeLabelsSayTodayYesterdayOrTheDate() {
		MQGetTimeUtil util = new MQGetTimeUtil();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 5);
		// The first call passes milliseconds for today and expects only the time.
		assertEquals("09:05", util.getStrDate(String.valueOf(c.getTimeInMillis())));
		c.add(Calendar.DAY_OF_MONTH, -1);
		// The second call passes seconds rather than milliseconds, so getStrDate has to accept
		// both units; one day earlier is labelled with the prefix plus the time.
		assertEquals("昨天 09:05", util.getStrDate(String.valueOf(c.getTimeInMillis() / 1000)));
		// set keeps 09:05 and moves the date to an older day, which is shown as the date alone.
		c.set(2025, Calendar.MARCH, 4);
		assertEquals("2025-03-04", util.getStrDate(String.valueOf(c.getTimeInMillis())));
	}

	@Test
	public void pullingAChatWithNoMessagesYetLoadsTheNewestOnes() {
		logIn();
		JsonArray messages = backend.store().list("messages");
		// The backend's message list is emptied first, so the opening load finds nothing and shows
		// its no-more-data toast.
		while (messages.size() > 0) {
			messages.remove(0);
		}
		MQHireWeiXinActivity chat = openChat("30001", "李先生");
		assertTrue(AppRunner.waitUntil(() -> "没有离线数据了".equals(ShadowToast.getTextOfLatestToast())));
		ChatOps.guestSays("30001", "几点可以入住？");
		MyListView list = (MyListView) chat.findViewById(R.id.lv_mqhirewx);
		// The down at y=10 followed by the up at y=200 is a 190 px pull on MyListView; the guest
		// message sent after opening must then arrive through that pull.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 200, 0));
		assertTrue(AppRunner.waitUntil(shows(chat, "几点可以入住？")));
	}

	@Test
	public void theRoomPickerEndsItsLoadingOnAnErrorAndTakesARowTappedDuringARefresh() {
		logIn();
		// With "rooms" removed, the room list request fails. The picker must show its error toast
		// and hide its loading dialog.
		JsonElement rooms = backend.store().root.remove("rooms"); // the rooms op fails
		AppRunner.launch(RoomsDialogActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(() -> "服务器走丢了，请稍候再试！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		backend.store().root.add("rooms", rooms);
		RoomsDialogActivity dialog = AppRunner.launch(RoomsDialogActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(shows(dialog, "西湖边两居室")));
		// The row is tapped while a refresh is still running and must still return room 20101.
		dialog.onRefresh();
		ListView list = (ListView) dialog.findViewById(R.id.lv_mq_roomsdialog);
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("20101", shadowOf(dialog).getResultIntent().getStringExtra("roomid"));
	}

	@Test
	public void repliesSpreadOverSeveralLinesAreReadWhole() {
		// The backend is switched to replies spread over several lines before anything connects.
		backend.prettyReplies(true);
		connect();
		// A one-slot array lets the anonymous Handler store the reply, since a captured local
		// cannot be reassigned.
		final String[] reply = new String[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = msg.obj.toString();
			}
		};
		SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "config");
		// RoomListTask posts the raw reply as msg.obj of the message it is given; status 0 after
		// parsing shows the multi-line reply was read whole.
		new RoomListTask(handler.obtainMessage(1), prefs.getUid(), prefs.getZend(), "1").execute();
		assertTrue(AppRunner.waitUntil(() -> reply[0] != null));
		assertEquals(0, new Gson().fromJson(reply[0], MQRoomGson.class).status);
	}
}
