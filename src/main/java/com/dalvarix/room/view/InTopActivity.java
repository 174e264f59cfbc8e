/*
 * Lets the user buy a recommendation for one room. A position choice (the lefttop or windows
 * radio) and a period choice (month or quarter) together select one of four server prices and a
 * payType from 1 to 4. onCreate reads uid and zend, starts ToTopPriceTask, then builds the views;
 * InTopHandler later writes the prices into the package-visible fields and redraws them. The
 * confirm button sends payType, zubiFlag and the room id through ToTopTask. The reply either opens
 * AlipayActivity with the order or reports success and reloads the prices. PositionRadioListener
 * and ZubiCheckListener update the selection flags that the price and order code read.
 */
package com.dalvarix.room.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.alipay.view.AlipayActivity;
import com.dalvarix.room.task.ToTopPriceTask;
import com.dalvarix.room.task.ToTopTask;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 增加销量-推荐   界面
 *
 */
public class InTopActivity extends BaseActivity implements View.OnClickListener {
	// 顶部标题和两个按钮
	private TextView titleView;
	private Button okButton;
	private Button backButton;
	
	// 推荐到月或者季度
	private TextView monthView;
	private TextView quarterView;
	private TextView dateView;// 推荐天数
	private TextView timeView;// 当前日期
	private RadioGroup periodGroup;// 推荐时段，RadioButton 是两个
	 RadioButton lefttopRadio;// RadioButton 1 默认选中
	// 默认选中的是 RadioButton 1，后面的根据 lefttopSelected 变量是否选中；后面的 windowsRadio 选中是编码控制
	 RadioButton windowsRadio;// RadioButton 2 
	// false是点击 RadioButton 2 时候，true是点击 RadioButton 1
	 Boolean lefttopSelected = true;
	// 记录当前推荐到 月 还是 季度 ，默认为到月，点击则为 true
	private Boolean monthSelected = true;
	
	private CustomProgressDialog progressDialog = null;
	private SharePreferenceUtil sharePref;
	
	private String uid = null;
	private String zend = null;
	private int roomId;
	private String roomIdText;
	// 当前日期
	private String dateText;
	// 推荐的实际价格，通过服务端获取    根据月和时段设置
	 float zhidingYue;
	 float zhidingJidu;
	 float chuchuangYue;
	 float chuchuangJidu;
	 
	// 订单相关
	String orderNum;
	String subject;
	float amount;
	float accounts;
	Boolean needPay;
	 private LinearLayout zubiLayout;
	 private TextView zubiView;// 租避 左侧文字  ，显示租避金额
	 TextView moneyView;// 显示推荐金额，可以在 PositionRadioListener 中改变
	 private CheckBox zubiCheck;
	// 上一层页面传过来的信息
	private String title;
	/**
	 * The value 1 matches the default lefttop-and-month choice; updatePriceDisplay rewrites it on
	 * every change, and the confirm button sends it as type.
	 */
	private int payType = 1;// 默认
	float zubiAmount;// 每次获取到价格之后都要处理的，先保存，再调用 updateZubiVisibility(zubiAmount) 来改变视图
	int zubiFlag = 0;// 是 0 ，选中 1 ； 先设定一个，调用函数获取到新值后，改变它
	
	/**
	 * Also set from the order reply; payWithAlipay receives it as text.
	 */
	int orderId;
	
	MyActivityManager activityManager = MyActivityManager.getInstance();
	/**
	 * Created here on the UI thread, so replies are handled on that thread; what 1 carries prices
	 * and what 2 carries the order result, both applied to this activity's fields.
	 */
	Handler inTopHandler = new InTopHandler(this);
	/**
	 * Kept in step with zubiFlag by ZubiCheckListener; only zubiFlag is sent with the order.
	 */
	Boolean zubiChecked = false;// 默认为不勾选
	private String defaultTip = "青禾民宿，城市右侧置顶30天";

	/** 界面创建必执行的方法 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_top);
		
		activityManager.addActivity(this);// 用于退出程序
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		roomIdText = intent.getStringExtra("roomid");// 转换
		// The list screen passes the id as text, and a non-numeric extra throws
		// NumberFormatException here. The calls below must stay in this order: loadPreferences
		// sets uid, zend and dateText before the price request and initViews use them. The price
		// reply is posted back to this thread, so it is handled only after onCreate returns and
		// the views exist.
		roomId = Integer.parseInt(roomIdText);
		
		// 加载UId和ZEND
		loadPreferences();
		// 向服务端获取价格
		loadTopPrice();
		// 初始化控件
		initViews();
		// 默认推荐到月的
		selectMonth();
	}

	
	

	/** 初始化界面控件；默认选中置顶  */
	final void initViews() {

		okButton = (Button) this.findViewById(R.id.btn_intop_ok);
		okButton.setOnClickListener(this);

		backButton = (Button) this.findViewById(R.id.btn_intop_back);
		backButton.setOnClickListener(this);
		// 显示标题
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("房间推荐");
		
		// 推荐天数
		dateView = (TextView) this.findViewById(R.id.tv_intop_date);
		// 租避图标
		zubiLayout = (LinearLayout) this.findViewById(R.id.ll_intop_zubi);
		// 租避图标的 钱数
		zubiView = (TextView) this.findViewById(R.id.tv_intop_zubi);
		// 增加推荐的 钱数
		moneyView = (TextView) this.findViewById(R.id.tv_intop_money);
		// 推荐时段 
		periodGroup = (RadioGroup) this.findViewById(R.id.rg_intop_tuijian);
		
		// Until the price reply arrives the float fields are 0, so this shows "0.0"; InTopHandler
		// calls updatePriceDisplay once the real prices are set.
		moneyView.setText(formatPrice(zhidingYue));
		PositionRadioListener listener = new PositionRadioListener(this);
		// Registered before lefttopRadio is checked, so setChecked(true) below reaches
		// PositionRadioListener whenever it changes the check state.
		periodGroup.setOnCheckedChangeListener(listener);
		// RadioButton 2
		windowsRadio = (RadioButton) this.findViewById(R.id.rb_intop_windows);
		// RadioButton 1
		lefttopRadio = (RadioButton) this.findViewById(R.id.rb_intop_lefttop);
		// Resets the position to lefttop each time initViews runs, including after a successful
		// order; through the listener, lefttopSelected follows.
		lefttopRadio.setChecked(true);
		
		// 是否含租避
		zubiCheck = (CheckBox) this.findViewById(R.id.cb_intop_havazubi);
		ZubiCheckListener zubiListener = new ZubiCheckListener(this);
		// Toggling only updates zubiChecked and zubiFlag; moneyView is left unchanged.
		zubiCheck.setOnCheckedChangeListener(zubiListener);

		// 推荐到月  季度
		monthView = (TextView) this.findViewById(R.id.tv_intop_month);
		monthView.setOnClickListener(this);

		quarterView = (TextView) this.findViewById(R.id.tv_intop_quarter);
		quarterView.setOnClickListener(this);
		// 推荐天数
		dateView = (TextView) this.findViewById(R.id.tv_intop_date);
		// 当前日期
		timeView = (TextView) this.findViewById(R.id.tv_intop_time);
		// 显示当前日期
		timeView.setText(dateText);
	}

	
	
	
	/** 用于向服务器请求推荐价格
	 * 结果由 inTopHandler 处理，设置
	 * zhidingYue,zhidingJidu,chuchuangYue,chuchuangJidu
	 * */
	final void loadTopPrice() {
		// The dialog stays up until InTopHandler calls hideProgress after the price reply.
		showProgress();
		// obtainMessage(1) tags the reply so that InTopHandler takes the price branch.
		ToTopPriceTask task = new ToTopPriceTask(this.inTopHandler.obtainMessage(1)/*利用 inTopHandler 来处理服务端的数据*/, uid, zend, roomId);
		task.execute();
	}
	
	/** 为按钮添加监听  包括 确认推荐按钮
	 *  请求数据，如果 需要支付 则获取支付所有数据
	 */
	public void onClick(View v) {

		int selected = v.getId();
		
		if (selected == R.id.btn_intop_back) {
			onBackPressed();
		} else if (selected == R.id.btn_intop_ok) {
			// The dialog is closed by InTopHandler once the order reply is handled.
			showProgress();
			// 点击确认推荐按钮，发起请求
			ToTopTask task = new ToTopTask(this.inTopHandler.obtainMessage(2), uid, zend, payType, zubiFlag, roomId);
			// what 2 routes the reply to the order branch. payType and zubiFlag carry the current
			// choices; for example, quarter at lefttop with accounts checked sends type 2 and
			// check_accounts 1.
			task.execute();
		} else if (selected == monthView.getId()) {
			selectMonth();// 调用函数
		} else if (selected == quarterView.getId()) {
			// 选中季度推荐
			monthSelected = false;
			// 根据选择确定价格
			updatePriceDisplay();
			// 设置颜色
			updateTabColors();
			// updateTabColors has reset both tabs to the unselected style, so only the quarter tab
			// is highlighted; a quarter shows 90 days and a month shows 30.
			quarterView.setBackgroundResource(R.drawable.inquire_btn_press);
			quarterView.setTextColor(Color.WHITE);
			// 显示推荐天数，一个季度是90天
			dateView.setText("90");
		}
	}

	/**
	 * 根据两个选项的选择，来确定真实的数额
	 * 包括 置顶的月份，季度；窗户的月份，季度
	 * 并设置支付类型 payType
	 */
	public void updatePriceDisplay() {
		// Four flag combinations map to a price and a payType: lefttop and month give zhidingYue
		// and 1, lefttop and quarter give zhidingJidu and 2, windows and month give chuchuangYue
		// and 3, windows and quarter give chuchuangJidu and 4. Callers must set both flags first.
		if (lefttopSelected && monthSelected) {// 显示置顶 月，并且赋值支付的类型变量
			moneyView.setText(formatPrice(zhidingYue));
			payType = 1;// 置顶 1个月
		} else if (this.lefttopSelected == false && this.monthSelected == true) {
			moneyView.setText(formatPrice(this.chuchuangYue));
			payType = 3;// 出窗 1个月   
		} else if (this.lefttopSelected == true && this.monthSelected == false) {
			moneyView.setText(formatPrice(this.zhidingJidu));
			payType = 2;// 置顶季度
		} else if (this.lefttopSelected == false && this.monthSelected == false) {
			moneyView.setText(formatPrice(this.chuchuangJidu));
			payType = 4;// 出窗 季度
		}
	}

	/** 默认 */
	public void onBackPressed() {

		this.finish();
		super.onBackPressed();
	}

	/**
	 * 读取 uid、zend 并获取系统当前日期
	 */
	private void loadPreferences() {
		// Reads the "config" preferences; uid and zend go into every request body built from this
		// screen.
		sharePref = new SharePreferenceUtil(this, "config");
		zend = sharePref.getZend();
		uid = sharePref.getUid();
		
		long time = System.currentTimeMillis();  
	    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");  
	    // Formats today as year.month.day with dots, for timeView.
	    dateText = format.format(new Date(time));  
	}

	/**
	 * 将价格转换为字符串
	 * 
	 */
	final String formatPrice(float price) {
		// String.valueOf keeps the float form, so a price of 30 shows as "30.0".
		return String.valueOf(price);
	}

	/**
	 * 使用支付宝支付
	 */
	final void payWithAlipay(String orderId, String orderNum, float amount, float accounts, String subject) {
		Intent intent = new Intent();
		intent.putExtra("orderid",orderId);
		intent.putExtra("ordernum", orderNum);
		intent.putExtra("amount", formatPrice(amount));
		intent.putExtra("accounts", formatPrice(accounts));
		intent.putExtra("subject", subject);
		// zonge is the sum of both amounts; for example, amount 30 and accounts 5 give "35.0". All
		// three values are sent as text.
		intent.putExtra("zonge", formatPrice(amount + accounts));
		intent.setClass(this, AlipayActivity.class);
		this.startActivity(intent);
		// The dialog is dismissed and this screen is finished, so Back from payment does not
		// return to the order form.
		hideProgress();
		finish();
	}

	/**
	 * 根据租避的金额确定是否显示租避
	 *  不为0 则进行显示， 0 则进行隐藏
	 * @param accounts
	 */
	final void updateZubiVisibility(float accounts) {
		// The comparison is exact: only a value of 0 hides the checkbox and amount, and an
		// accounts field missing from the JSON also parses as 0.
		if (accounts != 0) {// 不为0 则进行显示
			this.zubiCheck.setVisibility(View.VISIBLE);
			zubiLayout.setVisibility(View.VISIBLE);
			zubiView.setText(formatPrice(accounts));
		} else {//  0 则进行隐藏
			zubiLayout.setVisibility(View.GONE);
			this.zubiCheck.setVisibility(View.GONE);
		}
	}
	
	/** 为了设置文字的颜色
	 * 重置 季度 月 的样式
	 */ 
	private void updateTabColors() {
		// Leaves both tabs unselected; callers then highlight the chosen tab.
		monthView.setTextColor(this.getResources().getColor(R.color.newtextred));
		monthView.setBackgroundResource(R.drawable.inquire_btn_white);
		quarterView.setTextColor(this.getResources().getColor(R.color.newtextred));
		quarterView.setBackgroundResource(R.drawable.inquire_btn_white);
	}

	/** 当选择月后
	 */ 
	private void selectMonth() {
		// The flag is set before updatePriceDisplay, which reads it; onCreate also calls this, so
		// month is the default.
		monthSelected = true;// 月份为 TRUE
		updatePriceDisplay();// 修改价格
		updateTabColors();   // 设置颜色
		monthView.setBackgroundResource(R.drawable.inquire_btn_press);
		monthView.setTextColor(Color.WHITE);
		dateView.setText("30");
	}
	
	/** 
	 * 根据选中的推荐位置设定文字颜色
	 * 
	 */ 
	final void updateRadioColors() {

		// The selected radio gets white text and the other gets the red color; the caller must set
		// lefttopSelected first.
		if (lefttopSelected) {// 选择 RadioButton 1
			lefttopRadio.setTextColor(this.getResources().getColor(
					R.color.white));
			windowsRadio.setTextColor(this.getResources().getColor(
					R.color.newtextred));
		} else {
			lefttopRadio.setTextColor(this.getResources().getColor(
					R.color.newtextred));
			windowsRadio.setTextColor(this.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * 显示进度
	 */
	private void showProgress() {
		// Reuses the dialog if one is alive; hideProgress clears the field, so the next call
		// creates a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("请稍候...");
		}

		progressDialog.show();
	}

	/**
	 * 隐藏进度
	 */
	final void hideProgress() {
		// A second call does nothing because the field is already null.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
