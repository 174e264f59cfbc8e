/*
 * Shows a rental request from the intent's extras, then lists its replies and lets the user post
 * one. Both network tasks take a Message from the same handler: what 1 loads the list and what 2
 * sends a reply. Each reply is parsed as WXlistGson. Status 90 leads to the login screen, and any
 * other non-zero status is only shown. A successful send clears the input and reloads the list.
 */
package com.dalvarix.qiuzu.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.mq.bean.ChatMsgBean;
import com.dalvarix.qiuzu.adapter.WeiXinListViewAdapter;
import com.dalvarix.qiuzu.pojo.WXlistGson;
import com.dalvarix.qiuzu.task.HireQListTask;
import com.dalvarix.qiuzu.task.HireWXHuifuTask;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 求租详情：房客的求租信息、回复列表和我的回复
 */
public class HireWeiXinActivity extends BaseActivity implements View.OnClickListener {
	private String qid;
	private String uid, zend;
	private ListView lv_replies;
	private EditText et_content;
	private Button btn_send;
	private List<ChatMsgBean> replies = new ArrayList<ChatMsgBean>();
	private WeiXinListViewAdapter adapter;
	private MyHandler handler;
	private MyActivityManager mam = MyActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hire_wei_xin);
		// Registered so that redirectToLogin can finish this screen together with the others.
		mam.addActivity(this);
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "config");
		// uid and zend from the config preferences go with every request this screen makes.
		uid = sp.getUid();
		zend = sp.getZend();

		Intent intent = getIntent();
		// qid names the request for both the list load and the reply post.
		qid = intent.getStringExtra("qid");
		((TextView) findViewById(R.id.tv_title)).setText("求租详情");
		((TextView) findViewById(R.id.tv_hirewx_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.tv_hirewx_time)).setText(intent.getStringExtra("rutime") + " 至 " + intent.getStringExtra("tuitime"));
		((TextView) findViewById(R.id.tv_hirewx_jiage)).setText("租金：" + intent.getStringExtra("jiage"));
		((TextView) findViewById(R.id.tv_hirewx_content)).setText(intent.getStringExtra("fkfuyan"));
		((TextView) findViewById(R.id.tv_hirewx_fatime)).setText("发布于 " + intent.getStringExtra("fatime"));
		findViewById(R.id.btn_hirewx_back).setOnClickListener(this);

		lv_replies = (ListView) findViewById(R.id.lv_hirewx);
		adapter = new WeiXinListViewAdapter(this, replies);
		lv_replies.setAdapter(adapter);
		et_content = (EditText) findViewById(R.id.et_hirewx_content);
		btn_send = (Button) findViewById(R.id.btn_hirewx_send);
		btn_send.setOnClickListener(this);
		// 过期的求租不能再回复
		if ("yes".equals(intent.getStringExtra("guoqi"))) {
			et_content.setEnabled(false);
			et_content.setHint("该求租已过期");
			btn_send.setEnabled(false);
		}

		// The handler must exist before loadReplies, which takes its Message from it.
		handler = new MyHandler(this);
		loadReplies();
	}

	private void loadReplies() {
		new HireQListTask(handler.obtainMessage(1), uid, zend, qid, "1").execute();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_hirewx_back) {
			finish();
		} else if (view.getId() == R.id.btn_hirewx_send) {
			// Text that is empty after trimming is refused before any request is sent.
			String contents = et_content.getText().toString().trim();
			if (contents.length() == 0) {
				CommonUtil.showToast(this, "请输入回复内容");
				return;
			}
			new HireWXHuifuTask(handler.obtainMessage(2), uid, zend, qid, contents).execute();
		}
	}

	// 被顶号后跳转到登陆页面
	private void redirectToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		// exit finishes every registered screen still open, this one included, and forgets them.
		mam.exit(this);
		finish();
	}

	/**
	 * The handler is static and refers to the activity weakly, so a reply that arrives after the
	 * screen is gone is dropped and does not keep the screen alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<HireWeiXinActivity> mActivity;

		MyHandler(HireWeiXinActivity activity) {
			mActivity = new WeakReference<HireWeiXinActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HireWeiXinActivity activity = mActivity.get();
			if (activity == null) {
				return;
			}
			WXlistGson reply = new Gson().fromJson(msg.obj.toString(), WXlistGson.class);
			if (reply.status == 90) {
				CommonUtil.showToast(activity, reply.message);
				activity.redirectToLogin();
			} else if (reply.status != 0) {
				CommonUtil.showToast(activity, reply.message);
			} else if (msg.what == 1) {
				activity.replies.clear();
				activity.replies.addAll(reply.list);
				activity.adapter.notifyDataSetChanged();
				// Jumps to the last reply so the newest one shows.
				activity.lv_replies.setSelection(activity.replies.size() - 1);
			} else {
				CommonUtil.showToast(activity, reply.message);
				activity.et_content.setText("");
				activity.loadReplies();
			}
		}
	}
}
