/*
 * Shows a count badge for each order status and opens the matching order list when its button is
 * pressed. Each time the activity starts, onStart hides every badge, reads the account and token
 * from the config preferences, shows the loading dialog and starts an OrderCountTask that is given
 * a message addressed to handler. showOrderCounts then reveals only the badges whose count is not
 * zero. The refresh button repeats that cycle without re-reading the preferences. onClick checks
 * the network first, then passes a title and a status code string to the list screens, which send
 * that code when they request their orders.
 */
package com.dalvarix.dingdan.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.OrdersList;
import com.dalvarix.dingdan.task.OrderCountTask;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.LoadingDialog;
import com.dalvarix.util.NetworkUtil;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.mq.PageState;

public class DingdanListActivity extends Activity implements View.OnClickListener {
//	各状态的订单数量
	private TextView tv_dqd,tv_wfk,tv_yfk,tv_ywc,tv_dtk,tv_ytk,tv_yjj,tv_ygq,tv_ks,tv_dr;
//	按钮
	private Button DDla_back,DDla_update,btn_dqd,btn_wfk,btn_yfk,btn_ywc,btn_dtk,btn_ytk,btn_yjj,btn_ygq,btn_ks,btn_dr;
	private NotificationManager nm;
	/**
	 * Both stay null until loadConfig runs in onStart; loadOrderCounts builds its task with
	 * whatever they hold at that moment, so it has to run after loadConfig.
	 */
	private String mUserAccount = null;
	private String mUserToken = null;
	
	SessionManager appManager = SessionManager.getInstance();
	/**
	 * Created lazily by showLoading and reused until hideLoading clears it.
	 */
	private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_dingdan_list);
        
        PageState.state = 0;
    }
    
    /**
     * Built with the instance, before onCreate runs, so it already exists when onStart requests
     * the counts.
     */
    Handler handler = new DingdanListHandler(this);
    @Override
    protected void onStart() {
    	super.onStart();
    	nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); //消除通知栏
    	// Cancels this app's notification with id 2, so opening the order list clears it from the
    	// status bar.
    	nm.cancel(2);
    	// The activity is registered again on every start, in addition to the registration in
    	// onCreate.
    	appManager.addActivity(this);
    	// Views are looked up on each start so the hiding loop below and showOrderCounts work on
    	// the current layout.
    	bindViews();
    	// Badges are hidden on every start, so a count that has dropped to zero shows none.
    	for (TextView badge : new TextView[] { tv_dqd, tv_wfk, tv_yfk, tv_ywc, tv_dtk, tv_ytk, tv_yjj, tv_ygq, tv_ks, tv_dr }) {
    		badge.setVisibility(View.GONE);
    	}
    	showLoading();
    	// Credentials must be read before the count request is built, because the task receives
    	// the field values, not the preferences.
    	loadConfig();
    	loadOrderCounts();
    }
    
    /**
     * 绑定控件
     */
    private void bindViews(){
//      各状态订单数量
        tv_dqd = (TextView) findViewById(R.id.tv_ddla_dqd);
        tv_wfk = (TextView) findViewById(R.id.tv_ddla_wfk);
        tv_yfk = (TextView) findViewById(R.id.tv_ddla_yfk);
        tv_ywc = (TextView) findViewById(R.id.tv_ddla_ywc);
        tv_dtk = (TextView) findViewById(R.id.tv_ddla_dtk);
        tv_ytk = (TextView) findViewById(R.id.tv_ddla_ytk);
        tv_yjj = (TextView) findViewById(R.id.tv_ddla_yjj);
        tv_ygq = (TextView) findViewById(R.id.tv_ddla_ygq);
        tv_ks = (TextView) findViewById(R.id.tv_ddla_ksdj);
        tv_dr = (TextView) findViewById(R.id.tv_ddla_drz);
        
//      按钮
        btn_dqd = (Button) findViewById(R.id.btn_ddla_dqd);
        btn_dqd.setOnClickListener(this);	//监听器
        btn_wfk = (Button) findViewById(R.id.btn_ddla_wfk);
        btn_wfk.setOnClickListener(this);
        btn_yfk = (Button) findViewById(R.id.btn_ddla_yfk);
        btn_yfk.setOnClickListener(this);
        btn_ywc = (Button) findViewById(R.id.btn_ddla_ywc);
        btn_ywc.setOnClickListener(this);
        btn_dtk = (Button) findViewById(R.id.btn_ddla_dtk);
        btn_dtk.setOnClickListener(this);
        btn_ytk = (Button) findViewById(R.id.btn_ddla_ytk);
        btn_ytk.setOnClickListener(this);
        btn_yjj = (Button) findViewById(R.id.btn_ddla_yjj);
        btn_yjj.setOnClickListener(this);
        btn_ygq = (Button) findViewById(R.id.btn_ddla_ygq);
        btn_ygq.setOnClickListener(this);
        btn_ks = (Button) findViewById(R.id.btn_ddla_ksdj);
        btn_ks.setOnClickListener(this);
        DDla_back = (Button) findViewById(R.id.btn_dingdanlist_back);//返回
        DDla_back.setOnClickListener(this);
        DDla_update = (Button) findViewById(R.id.btn_dingdanlist_update);//新订单刷新按钮
        DDla_update.setOnClickListener(this);
        btn_dr = (Button) findViewById(R.id.btn_ddla_drz);//待入住
        btn_dr.setOnClickListener(this);
    }
    
    /**
     * 加载订单数量
     */
    public void loadOrderCounts(){
    	// The task gets a message with what set to 1, targeted at handler, together with the
    	// account and token read by loadConfig.
    	new OrderCountTask(handler.obtainMessage(1), mUserAccount, mUserToken).execute();
    }
    
    /**
     * 显示订单数量
     * @param counts
     */
    public void showOrderCounts(OrdersList counts){
    	// Each count is turned into its decimal text, e.g. a weifukuan of 3 becomes "3".
    	int dqds = counts.daiqueren;
    	String dqd = String.valueOf(dqds);
    	
    	int wfks = counts.weifukuan;
    	String wfk = String.valueOf(wfks);
    	
    	int yfks = counts.yifukuan;
    	String yfk = String.valueOf(yfks);
    	
        int drzs = counts.dairuzhu; 
        String dr = String.valueOf(drzs);
    	
    	int ywcs = counts.yiwancheng;
    	String ywc = String.valueOf(ywcs);
    	
    	int dtks = counts.daituikuan;
    	String dtk = String.valueOf(dtks);
    	
    	int ytks = counts.yituikuan;
    	String ytk = String.valueOf(ytks);

    	
    	int ygqs = counts.yiguoquerenshijian;
    	String ygq = String.valueOf(ygqs);
    	
    	int yjjs = counts.yijujue;
    	String yjj = String.valueOf(yjjs);
    	
    	int kss = counts.keyishouqudingjin;
    	String ks = String.valueOf(kss);
    	
    	// The ifs are independent, so every status is checked. A zero leaves its badge hidden as
    	// onStart or the refresh button left it; e.g. daiqueren 0 keeps tv_dqd GONE while
    	// weifukuan 3 shows "3" on tv_wfk.
    	if(dqds!=0){
    		tv_dqd.setText(dqd);
    		tv_dqd.setVisibility(View.VISIBLE);
    	}if(wfks!=0){
    		tv_wfk.setText(wfk);
    		tv_wfk.setVisibility(View.VISIBLE);
    	}if(yfks!=0){
    		tv_yfk.setText(yfk);
    		tv_yfk.setVisibility(View.VISIBLE);
    	}if(ywcs!=0){
    		tv_ywc.setText(ywc);
    		tv_ywc.setVisibility(View.VISIBLE);
    	}if(dtks!=0){
    		tv_dtk.setText(dtk);
    		tv_dtk.setVisibility(View.VISIBLE);
    	}if(ytks!=0){
    		tv_ytk.setText(ytk);
    		tv_ytk.setVisibility(View.VISIBLE);
    	}if(yjjs!=0){
    		tv_yjj.setText(yjj);
    		tv_yjj.setVisibility(View.VISIBLE);
    	}if(ygqs!=0){
    		tv_ygq.setText(ygq);
    		tv_ygq.setVisibility(View.VISIBLE);
    	}if(kss!=0){
    		tv_ks.setText(ks);
    		tv_ks.setVisibility(View.VISIBLE);
    	}if(drzs!=0){
            tv_dr.setText(dr);
            tv_dr.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 读取用户信息
     */
    private void loadConfig(){
    	// Token and account are read from the preferences file named config.
    	ConfigPrefs configPrefs = new ConfigPrefs(this, "config");
    	mUserToken = configPrefs.getUserToken();
        mUserAccount = configPrefs.getUserAccount();
    }
    
	@Override
	public void onBackPressed() {
		// finish() is called before the default back handling, so this screen is closed either
		// way.
		finish();
		super.onBackPressed();
	}
	/**
	 *监听事件 
	 */
	@Override
	public void onClick(View v) {
		// A new intent and a fresh network check are made on each click.
		Intent in = new Intent();
		NetworkUtil netUtil = new NetworkUtil();
		Boolean net = netUtil.isNetworkAvailable(this);
		// Back is handled before the network check, so it works offline; the offline toast below
		// is still shown after it.
		if(v.getId()==R.id.btn_dingdanlist_back){
			onBackPressed();
		}
	    
		// Buttons map to a screen and a status code: "3" and "10" open DairuzhuActivity, "4" to
		// "9" open YiwanchengActivity with a title, and the first two buttons open their own
		// screens without extras.
		if(net){
	      if(v.getId()==btn_dqd.getId()){
              in.setClass(this, DaiquedingActivity.class);
              startActivity(in);
              // This list is finished after opening that screen, so it is no longer on the back
              // stack.
              finish();
           }else if(v.getId()==btn_wfk.getId()){
              in.setClass(this, WeifukuanActivity.class);
              startActivity(in);
           }else if(v.getId()==btn_yfk.getId()){
            	in.putExtra("title", "已付款订单");
              	in.putExtra("status", "3");
                in.setClass(this, DairuzhuActivity.class);
                startActivity(in);
           }else if(v.getId()==btn_ywc.getId()){
            	in.putExtra("title", "已完成");
           		in.putExtra("status", "4");
                in.setClass(this, YiwanchengActivity.class);
                startActivity(in);
           }else if(v.getId()==btn_dtk.getId()){
        	   in.putExtra("title", "待退款订单");
        	   in.putExtra("status", "5");
               in.setClass(this, YiwanchengActivity.class);
               startActivity(in);
           }else if(v.getId()==btn_ytk.getId()){
        	   in.putExtra("title", "已退款订单");
        	   in.putExtra("status", "6");
               in.setClass(this, YiwanchengActivity.class);
               startActivity(in);
           }else if(v.getId()==btn_yjj.getId()){
        	   in.putExtra("title", "已拒绝订单");
        	   in.putExtra("status", "7");
               in.setClass(this, YiwanchengActivity.class);
               startActivity(in);
           }else if(v.getId()==btn_ygq.getId()){
        	   in.putExtra("title", "已过确认时间");
        	   in.putExtra("status", "8");
               in.setClass(this, YiwanchengActivity.class);
               startActivity(in);
           }else if(v.getId()==btn_ks.getId()){
        	   in.putExtra("title", "可收取订金订单");
        	   in.putExtra("status", "9");
               in.setClass(this, YiwanchengActivity.class);
               startActivity(in);
               // Also finished here; YiwanchengActivity starts a new DingdanListActivity when it
               // is backed out of with status "9".
               finish();
           }else if(v.getId()==btn_dr.getId()){
               in.putExtra("title", "待入住订单");
               in.putExtra("status", "10");
               in.setClass(this, DairuzhuActivity.class);
               startActivity(in);
           }else if(v.getId()==DDla_update.getId()){
	    	   
        	// Refresh repeats the start cycle: the dialog is shown, all badges are hidden so old
        	// counts disappear, views are rebound and counts are requested with the credentials
        	// read at the last start.
        	showLoading();
        	tv_dqd.setVisibility(View.GONE);
        	tv_wfk.setVisibility(View.GONE);
        	tv_yfk.setVisibility(View.GONE);
        	tv_ywc.setVisibility(View.GONE);
        	tv_dtk.setVisibility(View.GONE);
        	tv_ytk.setVisibility(View.GONE);
        	tv_yjj.setVisibility(View.GONE);
        	tv_ygq.setVisibility(View.GONE);
        	tv_ks.setVisibility(View.GONE);
        	tv_dr.setVisibility(View.GONE);
        	// bindViews looks the views up again and sets the same click listener on each button.
        	bindViews();
        	loadOrderCounts();			//重新获取订单个数
           }   
	    }if(!net){
		  Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
	  }
	}
	
	private void showLoading() {
		// The dialog is built and given its message only while the field is null.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this);
			loadingDialog.setMessage("正在加载中...");
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			// Nulling the field makes the next showLoading build a new dialog instead of reshowing
			// a dismissed one.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
