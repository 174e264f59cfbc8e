/*
 * Shows one appraisal's four scores, the guest's comment and the username, all taken from Intent
 * extras, and lets the host post a reply when none exists yet. onCreate reads the extras, then
 * initViews fills the views and decides whether the reply box and button bar can be used. Tapping
 * OK checks the reply text and, when connected, starts ReappraiseTask with the stored user id,
 * token and appraisal id, then shows a loading dialog. Leaving through onBackPressed always
 * reports RESULT_CHANGED.
 */
package com.dalvarix.more.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.more.task.ReappraiseTask;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.LoadingDialog;
import com.dalvarix.util.NetworkUtil;
import com.dalvarix.util.SessionManager;

public class AppraisalActivity extends Activity implements View.OnClickListener {

	private Button backButton;
    private String username;
    private TextView usernameView;
    private LinearLayout buttonBar;
    private TextView actionBarTitle;
    private TextView appraisalTitleView;
    private RatingBar facilityRatingBar;	//设施评价
    private RatingBar photoRatingBar;	//吻合照片
    private RatingBar hygieneRatingBar;	//健康途径
    private RatingBar serviceRatingBar;	//服务礼貌
    private EditText guestCommentEdit;	//房客评价
    private EditText replyEdit;		//回复评价
    private Button okButton;
    private Button resetButton;
    
    private String appraisalId;//评价id
    private String title;//标题
    private int facilityScore;//设施评价
    private int photoScore;//吻合照片
    private int hygieneScore;//健康途径
    private int serviceScore;//服务礼貌
    private int unusedScore;//未用
    private String guestComment;//房客评价
    private String existingReply;//已有回评
    private String replyText;//回复评价
    private String unusedText;//未用text
	
	private String token = null;
	SessionManager userSession = SessionManager.getInstance();
	private String userId;
	private LoadingDialog loadingDialog = null;
	Handler handler = new SubmitResultHandler(this);
	
	public final static int RESULT_NONE = 0;
    public final static int RESULT_CHANGED = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraisal);
		
		// Token and user id come from the "config" preferences and must be loaded before a reply
		// is submitted, since onClick passes them to ReappraiseTask.
		loadConfig();
		userSession.addActivity(this);
		
		Intent intent = getIntent();
		appraisalId = intent.getStringExtra("id");
		// Scores arrive as strings because the list screen sends String.valueOf of each int, so a
		// missing or non-numeric extra makes Integer.parseInt throw NumberFormatException.
		// Example: "4" becomes 4 and is shown as four stars.
		facilityScore = Integer.parseInt(intent.getStringExtra("sheshi"));
		photoScore = Integer.parseInt(intent.getStringExtra("tupian"));
		hygieneScore = Integer.parseInt(intent.getStringExtra("weisheng"));
		serviceScore = Integer.parseInt(intent.getStringExtra("fuwu"));
		guestComment = intent.getStringExtra("pingyu");
		existingReply = intent.getStringExtra("repingyu");
        username = intent.getStringExtra("username");
        title = intent.getStringExtra("title");
        
		initViews();
		loadConfig();
	}
	
	private void initViews() {
		buttonBar = (LinearLayout)findViewById(R.id.lv_appraisal_button);
		actionBarTitle = (TextView)findViewById(R.id.tv_title);
		actionBarTitle.setText("评价详情");

		// 顶部返回按钮
		backButton = (Button) findViewById(R.id.btn_appraisal_back);
		backButton.setOnClickListener(this);
		
		appraisalTitleView = (TextView)findViewById(R.id.tv_appraisal_title);
		appraisalTitleView.setText(title);
		
		facilityRatingBar = (RatingBar)findViewById(R.id.ratingBar1);
		facilityRatingBar.setRating(facilityScore);
		photoRatingBar = (RatingBar)findViewById(R.id.ratingBar2);
		photoRatingBar.setRating(photoScore);
		hygieneRatingBar = (RatingBar)findViewById(R.id.ratingBar3);
		hygieneRatingBar.setRating(hygieneScore);
		serviceRatingBar = (RatingBar)findViewById(R.id.ratingBar4);
		serviceRatingBar.setRating(serviceScore);
		
		guestCommentEdit = (EditText)findViewById(R.id.et_appraisal_fangke);
		guestCommentEdit.setText(guestComment);
		replyEdit = (EditText)findViewById(R.id.et_appraisal_huiping);
		//如果有回评内容，本页面只显示，不作修改，不允许再评
		//如果无回评内容，本页面可以修改和评价
		//压根移除button_bar
		if(existingReply.equals("")) {
			buttonBar.setVisibility(View.VISIBLE);
			replyEdit.setEnabled(true);
		} else {
			buttonBar.setVisibility(View.GONE);
			replyEdit.setText(existingReply);
			replyEdit.setFocusable(false);
		}
		okButton = (Button)findViewById(R.id.btn_appraisal_ok);
		okButton.setOnClickListener(this);
		resetButton = (Button)findViewById(R.id.btn_appraisal_reset);
		resetButton.setOnClickListener(this);
		
		usernameView = (TextView)findViewById(R.id.tv_appraisal_username);
		usernameView.setText(username);
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_appraisal_back) {
			onBackPressed();
		} else if (view.getId() == R.id.btn_appraisal_ok) {
			replyText = replyEdit.getText().toString();
			//如果没有填写回评信息，提示
			if(replyText==null || replyText.equals("") || replyText.equals(" ")) {
				Toast.makeText(this, "您没有填写回评信息！", Toast.LENGTH_LONG).show();
			//elseif 信息过短，长度小于两个字符，提示
			} else if(replyText.length()<2) {
				Toast.makeText(this, "您多评价些文字吧！", Toast.LENGTH_LONG).show();
			} else {
				NetworkUtil networkUtil = new NetworkUtil();
				if (networkUtil.isConnected(AppraisalActivity.this)) {
					// obtainMessage(1) builds a Message with what set to 1 that targets this
					// activity's handler.
					new ReappraiseTask(handler.obtainMessage(1),
							userId,
							token,
							appraisalId,
							replyText).execute();
					showLoading();
				} else {
					Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (view.getId() == R.id.btn_appraisal_reset) {
			// Reset clears only the reply box; the scores and guest comment stay as received.
			replyEdit.setText("");
		}
	}
	
	private void loadConfig() {
		ConfigPrefs config = new ConfigPrefs(this,"config");
		token = config.getToken();
		userId = config.getUserId();
		config.getUsername(); 
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_CHANGED is set on every exit, whether or not a reply was sent, so a caller using
		// startActivityForResult sees a change each time.
		setResult(RESULT_CHANGED);
		finish();
		super.onBackPressed();
	}
	
	private void showLoading(){
		// Created once and reused until dismissLoading drops it.
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("正在加载中...");
		}
		loadingDialog.show();
	}

	/**
	 * Package-private, so other classes in this package can close the dialog. Nulling the field
	 * makes the next showLoading build a new dialog, and a second call does nothing.
	 */
	final void dismissLoading(){
		if (loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
