/*
 * Shows pushed messages: on every start it rereads the stored user fields, binds the views,
 * attaches a fresh MessageListAdapter and queues a request for the message list. Results go to
 * listener objects built with this activity, and appendMessages passes the items to the adapter.
 * Tapping a row while online sends a read request with that item's cid and records it in
 * selectedOrderId. The request queue is created once and stopped in onDestroy.
 */
package com.dalvarix.newapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.main.pojo.MessageDetailBean;
import com.dalvarix.main.pojo.MessageListBean;
import com.dalvarix.newapp.adapter.MessageListAdapter;
import com.dalvarix.newapp.bean.BaseBean;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class NewMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public ListView listView;
	public LinearLayout loadingLayout;
	public LinearLayout emptyLayout;
	private Button backButton;

	private RequestQueue requestQueue;
	private MessageListAdapter messageAdapter;

	private MyActivityManager activityManager = MyActivityManager.getInstance();
	private TextView titleView;
	// 储存来自后台的消息
	private List<MessageDetailBean> messages;

	private String userId;
	private String userZend;
	private String userRnd;
	private String userType;
	/**
	 * Stays empty until markMessageRead records the id of the tapped message.
	 */
	String selectedOrderId = "";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message);
	}

	/**
	 * 在Create后执行所有数据加载操作
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Cleared on every start so the next appendMessages replaces the list instead of adding to
		// the entries from an earlier visit.
		messages = null;
		loadUserPrefs();

		activityManager.addActivity(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("消息提醒");
		
		backButton = (Button) findViewById(R.id.btn_newmessage_back);
		backButton.setOnClickListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.ll_newmessage_load);
		loadingLayout.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.lv_newmessage);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_newmessage_null);

		messageAdapter = new MessageListAdapter(NewMessageActivity.this);
		listView.setAdapter(messageAdapter);

		listView.setOnItemClickListener(this);
		// The queue lives across restarts and is created only on the first start.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		loadMessages();

	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}
	
	private void loadUserPrefs(){
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(this, "config");
		userId = preferenceUtil.getUid();
		userZend = preferenceUtil.getUzend();
		userRnd = preferenceUtil.getUrnd();
		userType = preferenceUtil.getUtype();
	}
	/**
	 * 接受数据列表
	 * 
	 * @param items
	 */
	public void appendMessages(List<MessageDetailBean> items) {
		// The first batch is kept by reference and later batches are added to it, so 5 items then
		// 3 leave 8 in the adapter.
		if (messages == null) {
			messages = items;
		} else {
			messages.addAll(items);
		}
		messageAdapter.setMessages(messages);
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 按下返回键
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_newmessage_back){
			this.onBackPressed();
		}
	}

	
	/**
	 * Hides the list and shows the empty view; the loading view is left as it is.
	 */
	public void showEmptyState(){
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		NetworkState networkState = new NetworkState();
		if(networkState.checkNetwork(this)){
			// The tapped position indexes messages, so the rows must stay in the same order as
			// that list.
			markMessageRead(String.valueOf(messages.get(arg2).cid));
		}
		else{
			CommonUtil.showToast(this, "网络未连接，请检查！");
		}
	}
	
	
	
	/**
	 * 加载公共消息
	 */
	public void loadMessages() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", userId);
		map.put("utype", userType);
		map.put("urnd", userRnd);
		map.put("uzend", userZend);

		GsonRequest<MessageListBean> requestMessage = new GsonRequest<MessageListBean>(
				"https://webim.rental.example:8080/webim2/app.do?action=pushs", MessageListBean.class,
				new MessageListResponseListener(this),
				new MessageListErrorListener(this), map);
		requestQueue.add(requestMessage);
	}

	/**
	 * Sends the message id under the key "orderid" together with the four stored user fields.
	 */
	public void markMessageRead(String orderId) {
		this.selectedOrderId = orderId;

		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderId);
		map.put("uid", userId);
		map.put("utype", userType);
		map.put("urnd", userRnd);
		map.put("uzend", userZend);
		GsonRequest<BaseBean> requestMessage = new GsonRequest<BaseBean>(
				"https://webim.rental.example:8080/webim2/app.do?action=readpushs", BaseBean.class,
				new ReadPushResponseListener(this),
				new ReadPushErrorListener(this), map);
		requestQueue.add(requestMessage);

	}
}
