/*
 * Collects feedback text and an optional contact, checks them and sends them through FeedbackTask
 * when the network is up. onCreate registers the screen with MyActivityManager, wires the back and
 * submit buttons to onClick and the radio group to FeedBackTypeListener, then checks the first
 * option. On submit the content is rejected with a toast if it is empty, a single space or one
 * character long; otherwise it goes with contact and feedbackType to a FeedbackTask that is given
 * a Message for FeedBackHandler.
 */
package com.dalvarix.more.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.more.task.FeedbackTask;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private TextView titleText;
	private int  extraInt1, extraInt2, extraInt3, extraInt4;

	EditText contentInput;
	private EditText contactInput;
	/**
	 * Both hold the last submitted input and are overwritten on each submit tap.
	 */
	private String content = "";
	private String contact = "";

	private Button submitButton;
	private RadioGroup feedbackTypeGroup;
	RadioButton optionOne;
	RadioButton optionTwo;

	private MyActivityManager activityManager = MyActivityManager.getInstance();


	/**
	 * The value 101 is what gets submitted unless something sets this field first.
	 */
	int feedbackType = 101;

	Handler handler = new FeedBackHandler(this);

	/**
	 * Receives this activity so it can act on the screen when the checked option changes.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new FeedBackTypeListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);

		activityManager.addActivity(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("意见反馈");

		backButton = (Button) findViewById(R.id.btn_feedback_back);
		backButton.setOnClickListener(this);

		contentInput = (EditText) findViewById(R.id.et_fankui_jianyi);
		contactInput = (EditText) findViewById(R.id.et_fankui_lianxi);
		submitButton = (Button) findViewById(R.id.feedbackButton);
		submitButton.setOnClickListener(this);
		feedbackTypeGroup = (RadioGroup) findViewById(R.id.rg_feedback);
		optionOne = (RadioButton) findViewById(R.id.rb_feedback_one);
		optionTwo = (RadioButton) findViewById(R.id.rb_feedback_two);
		feedbackTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Checking the first option after the listener is attached lets the listener see the
		// initial choice, unless the layout already has it checked.
		optionOne.setChecked(true);

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_feedback_back) {
			onBackPressed();
		} else if (view.getId() == R.id.feedbackButton) {

			content = contentInput.getText().toString();
			contact = contactInput.getText().toString();

			// getText().toString() never yields null; only "" and " " are caught here, so "  "
			// (two spaces, length 2) passes this and the next check.
			if (content == null || content.equals("") || content.equals(" ")) {
				Toast.makeText(this, "您不会一点意见建议都没有吧？", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// A one-character entry such as "a" stops here; two or more characters go on.
			if (content.length() < 2) {
				Toast.makeText(this, "您可以描述的更详细些。", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			
			NetworkState networkState = new NetworkState();
			Boolean isNetworkConnected = networkState.checkNetwork(this);
			if (isNetworkConnected) {
				// 清空输入框
				contentInput.setText("");
				// obtainMessage(1) hands the task a Message with what = 1 already targeted at
				// handler, so its result can be delivered to FeedBackHandler.
				FeedbackTask feedbackSubmitTask = new FeedbackTask(
						handler.obtainMessage(1), content, contact, feedbackType);
				feedbackSubmitTask.execute();
			} else {
				// Nothing is sent and both boxes keep their text when the network check fails.
				Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Empties both boxes, unlike the submit path, which clears only the content.
	 */
	final void clearInputs() {
		contentInput.setText("");
		contactInput.setText("");
	}

}
