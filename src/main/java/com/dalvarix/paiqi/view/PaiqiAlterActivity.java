/*
 * Screen for changing one room's calendar over a date range, in one of two modes chosen by the
 * from extra. In jiage mode it shows a price field with an optional weekday picker. In paiqi mode
 * it shows a same-room count with a yes/no switch and minus/plus buttons. onCreate reads the
 * range, room and title extras and the stored uid and token before initViews wires the widgets.
 * Submit validates input, checks the network, shows a progress dialog and posts one form request
 * on the Volley queue. Its listeners call back into dismissProgress, resetForm and
 * restartActivity.
 */
package com.dalvarix.paiqi.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaiqiAlterActivity extends BaseActivity implements OnClickListener,OnCheckedChangeListener
{
	private TextView titleText;
	/**
	 * Intent extras that the price listener reads back when it reopens the calendar; submit only
	 * acts when from is jiage or paiqi.
	 */
	String title,roomId,mapStr,from;
	private Button backButton;		//标题返回
	private Button submitButton;
	private LinearLayout timeLayout;
	private TextView startTimeText;
	private TextView endTimeText;
	private Button minusButton;
	private Button plusButton;
	private TextView numberText;
	private RelativeLayout moneyLayout; //价格修改
	private RelativeLayout paiqiLayout; //排期修改
	private RadioGroup allRadioGroup;	//独立全部切换
	private RadioButton noRadio;
	private RadioButton yesRadio;
	private EditText priceEdit;
	private Button weekButton;
	private Button discountButton;
	
	private LinearLayout checkboxContainer;//小长方形布局容器
	/**
	 * Parsed from the roomid extra in onCreate, so that extra must be a decimal integer or
	 * parseInt throws.
	 */
	private int roomIdNum;
	private int price;
	//复选框
	private CheckBox dayCheckBox1;
	private CheckBox dayCheckBox2;
	private CheckBox dayCheckBox3;
	private CheckBox dayCheckBox4;
	private CheckBox dayCheckBox5;
	private CheckBox dayCheckBox6;
	private CheckBox dayCheckBox7;
	
	/**
	 * Snapshot of the seven weekday checkboxes, taken by collectWeeks on each week-mode submit.
	 */
	private Boolean dayChecked1;
	private Boolean dayChecked2;
	private Boolean dayChecked3;
	private Boolean dayChecked4;
	private Boolean dayChecked5;
	private Boolean dayChecked6;
	private Boolean dayChecked7;
	/**
	 * Side length in pixels of each weekday checkbox, computed once in onCreate from the screen
	 * width.
	 */
	private int checkBoxSize;
	
	/**
	 * 0 while the yes radio is selected, 1 for no; in mode 1, submit always sends a count of 0.
	 */
	private int sameRoomMode = 1;	//是否独立房间数
	/**
	 * Kept at 0 or above by the minus button and reset to 0 whenever no is selected.
	 */
	private int sameRoomCount = 0;
	/**
	 * Comma-separated checked weekday numbers built by collectWeeks, or null when none is checked.
	 */
	private String weeks = null;
	
	private String startDate,endDate;
	private RequestQueue requestQueue;
	
	private String userId = null;
	private String zendToken = null;
	/**
	 * True while the weekday panel is open; on submit it selects the week-based price request over
	 * the plain one.
	 */
	private Boolean weekMode = false;
	
	private MyActivityManager activityManager = MyActivityManager.getInstance();
	private CustomProgressDialog progressDialog = null;//自定义ProgressDialog
	private Boolean weekPanelVisible = false;
	
	/**
	 * Mirrors whether yes is selected and is read only by updateRadioColors.
	 */
	private Boolean sameRoomChecked = false;
	private int screenWidth = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paiqi_alter);
		//获取屏幕宽
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		//设置小长方形宽度占（屏幕宽－两边留白－最后－留白）除以7
		checkBoxSize = (screenWidth - dipToPx(this, 80.0f)) / 7;
		
		// Registers with the shared activity manager that restartActivity later asks to exit.
		activityManager.addActivity(this);
		Intent intent = this.getIntent();
		startDate = intent.getStringExtra("qitime");
		endDate = intent.getStringExtra("zhitime");
		roomId = intent.getStringExtra("roomid");
		roomIdNum = Integer.parseInt(roomId);
		mapStr = intent.getStringExtra("mapstr");
		title = intent.getStringExtra("title");
		from = intent.getStringExtra("from");
		// One queue per screen; onDestroy stops it.
		requestQueue = Volley.newRequestQueue(this);
		// Fills userId and zendToken, which every request below sends as uid and zend.
		loadUserInfo();
		initViews();
	}
	
	/**
	 * 根据手机的分辨率从dp的单位转换为px(像素)
	 */
	public static int dipToPx(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.75 is
		// 17.5, plus 0.5 gives 18.0, so the result is 18.
		return (int) (dpValue * scale + 0.5f);
	}
	
	private void initViews()
	{
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText(title);
		startTimeText = (TextView)findViewById(R.id.tv_xgpq_qitime);
		startTimeText.setText(startDate);
		endTimeText = (TextView)findViewById(R.id.tv_xgpq_zhitime);
		endTimeText.setText(endDate);
		backButton = (Button)findViewById(R.id.btn_pqalter_back);
		backButton.setOnClickListener(this);
		timeLayout = (LinearLayout)findViewById(R.id.ll_xgpq_time);
		timeLayout.setOnClickListener(this);
		submitButton = (Button)findViewById(R.id.btn_xgpq_tijiao);
		submitButton.setOnClickListener(this);
		
		moneyLayout = (RelativeLayout)findViewById(R.id.rl_xgpq_money);
		// Both mode panels start hidden, and the from check at the end reveals one of them.
		moneyLayout.setVisibility(RelativeLayout.GONE);
		minusButton = (Button)findViewById(R.id.btn_xgpq_min);
		minusButton.setOnClickListener(this);
		plusButton = (Button)findViewById(R.id.btn_xgpq_max);
		plusButton.setOnClickListener(this);
		numberText = (TextView)findViewById(R.id.tv_xgpq_numcontent);
		allRadioGroup = (RadioGroup)findViewById(R.id.rg_xgpq_all);
		noRadio = (RadioButton)findViewById(R.id.rbtn_xgpq_no);
		yesRadio = (RadioButton)findViewById(R.id.rbtn_xgpq_yes);
		allRadioGroup.setOnCheckedChangeListener(this);
		// The group listener is already attached, so this fires onCheckedChanged, which sets mode
		// 1, writes 0 into numberText and colours both radios. That is why numberText and the
		// radios are looked up first.
		noRadio.setChecked(true);
		paiqiLayout = (RelativeLayout)findViewById(R.id.rl_xgpq_paiqi);
		paiqiLayout.setVisibility(RelativeLayout.GONE);
		priceEdit = (EditText)findViewById(R.id.et_xgpq_jiage);
		// The phone input type brings up a numeric keypad, but characters such as + or # can still
		// be typed; isNumeric rejects them on submit.
		priceEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		weekButton = (Button)findViewById(R.id.btn_xgpq_week);
		weekButton.setOnClickListener(this);
		discountButton = (Button)findViewById(R.id.btn_xgpq_youhui);
		discountButton.setOnClickListener(this);
		checkboxContainer = (LinearLayout)findViewById(R.id.ly_xgpq_cbxq);
		if (from.equals("jiage"))
		{
			moneyLayout.setVisibility(RelativeLayout.VISIBLE);
			paiqiLayout.setVisibility(RelativeLayout.GONE);
			// The weekday checkboxes are looked up and sized only in jiage mode. Only that path
			// calls collectWeeks and, through the price listener, resetForm.
			initCheckBoxes();
		}
		else if (from.equals("paiqi"))
		{
			paiqiLayout.setVisibility(RelativeLayout.VISIBLE);
			moneyLayout.setVisibility(RelativeLayout.GONE);
			updateRadioColors();
		}
	}
	
	//获取userId和zendToken
	private void loadUserInfo()
	{
		SharePreferenceUtil sp = new SharePreferenceUtil(PaiqiAlterActivity.this, "config");
		userId = sp.getUid();
		zendToken = sp.getZend();
	}
	
	@Override
	public void onClick(View v)
	{
		// The button checks are separate if statements, so one click is compared against each
		// group in turn.
		if (v.getId() == this.backButton.getId())
		{
			onBackPressed();
		}
		if (v.getId() == this.submitButton.getId())
		{//提交修改
			String priceStr = priceEdit.getText().toString();
			NetworkState net = new NetworkState();
			Boolean isNetWork = net.checkNetwork(PaiqiAlterActivity.this);
			if (from.equals("jiage"))
			{
				// Only an empty entry or a single space is caught here; longer runs of spaces fall
				// to isNumeric, which rejects them.
				if (priceStr == null || priceStr.equals("") || priceStr.equals(" "))
				{
					CommonUtil.showToast(PaiqiAlterActivity.this, "请输入修改价格信息！");
					return;
				}
				else if (!isNumeric(priceStr))
				{
					CommonUtil.showToast(PaiqiAlterActivity.this, "请输入纯数字！");
					return;
				}
				// Only digits reach this point, so a leading zero is dropped: 0128 becomes 128.
				price = Integer.parseInt(priceStr);
				if (isNetWork)
				{
					if (weekMode)
					{
						// Rebuilds weeks from the current checkboxes; with none checked it stays
						// null and the submit stops with a toast.
						collectWeeks();
						if (weeks == null || weeks.equals(""))
						{
							CommonUtil.showToast(PaiqiAlterActivity.this, "请至少选择一天！");
							return;
						}
						showProgress();
						updatePriceByWeek(price, weeks);
					}
					else
					{
						showProgress();
						updatePrice(price);
					}
				}
				else
					CommonUtil.showToast(PaiqiAlterActivity.this, "请检查网络！");
			}
			else if (from.equals("paiqi"))
			{
				// Mode 0 sends the count set with the minus and plus buttons.
				if (sameRoomMode == 0)
				{
					if (sameRoomCount < 0)
					{
						CommonUtil.showToast(PaiqiAlterActivity.this, "请输入修改信息！");
						return;
					}
					if (isNetWork)
					{
						showProgress();
						updateSameRoom(sameRoomCount);
					}
					else
						CommonUtil.showToast(PaiqiAlterActivity.this, "请检查网络！");
				}
				else
				{
					if (isNetWork)
					{
						showProgress();
						// Mode 1 always submits a count of 0, whatever numberText showed.
						sameRoomCount = 0;
						updateSameRoom(sameRoomCount);
					}
					else
						CommonUtil.showToast(PaiqiAlterActivity.this, "请检查网络！");
				}
			}
		}
		// Tapping the date range reopens the price calendar with the same room, map, title and
		// from extras, and closes this screen.
		if (v.getId() == timeLayout.getId())
		{
			Intent intent = new Intent();
			intent.setClass(PaiqiAlterActivity.this, JiageActivity.class);
			intent.putExtra("roomid", roomId);
			intent.putExtra("mapstr", mapStr);
			intent.putExtra("title", title);
			intent.putExtra("from", from);
			startActivity(intent);
			this.finish();
		}
		else if (v.getId() == minusButton.getId())
		{//相同房间数减
			// The count stops at 0 with a toast rather than going negative.
			if (sameRoomCount == 0)
			{
				CommonUtil.showToast(PaiqiAlterActivity.this, "已经是最小了");
			}
			else
			{
				sameRoomCount--;
				numberText.setText(String.valueOf(sameRoomCount));
			}
		}
		else if (v.getId() == plusButton.getId())
		{//相同房间数加
			// The first plus tap in mode 1 only switches to yes without counting, and later taps
			// add 1. Checking yesRadio also fires onCheckedChanged, which sets the same fields.
			if (sameRoomMode == 1)
			{
				yesRadio.setChecked(true);
				sameRoomChecked = true;
				sameRoomMode = 0;
				updateRadioColors();
			}
			else
			{
				sameRoomCount++;
				numberText.setText(String.valueOf(sameRoomCount));
			}
		}
		else if (v.getId() == weekButton.getId())
		{
			// Shows or hides the weekday panel and turns week mode on or off with it.
			if (weekPanelVisible)
			{
				weekPanelVisible = false;
				checkboxContainer.setVisibility(LinearLayout.GONE);
				weekMode = false;
			}
			else
			{
				weekPanelVisible = true;
				checkboxContainer.setVisibility(LinearLayout.VISIBLE);
				weekMode = true;
			}
		}
		else if (v.getId() == discountButton.getId())
		{
			CommonUtil.showToast(PaiqiAlterActivity.this, "目前无后续");
		}
	}
	
	@Override  
	public void onBackPressed() 
	{  
	    finish();  
	    super.onBackPressed();  
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Halts the screen's Volley dispatchers once the activity is destroyed.
		requestQueue.stop();
	}
	
	//登录过期，重新登录
	final void restartActivity()
	{
		Intent intent = new Intent(PaiqiAlterActivity.this,LoginActivity.class);
		startActivity(intent);
		activityManager.exit(PaiqiAlterActivity.this);
		finish();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Yes switches to count mode 0. No returns to mode 1 and clears the count to 0 on screen,
		// so a later yes starts counting from 0.
		if (checkedId == R.id.rbtn_xgpq_yes)
		{
			sameRoomChecked = true;
			sameRoomMode = 0;
			updateRadioColors();
		}
		else if (checkedId == R.id.rbtn_xgpq_no)
		{
			sameRoomChecked = false;
			sameRoomMode = 1;
			sameRoomCount = 0;
			numberText.setText(String.valueOf(sameRoomCount));
			updateRadioColors();
		}
	}
	
	//收集星期天数
	private void collectWeeks()
	{
		// Cleared first so a previous submit's days cannot carry over.
		weeks = null;
		dayChecked1 = dayCheckBox1.isChecked();
		dayChecked2 = dayCheckBox2.isChecked();
		dayChecked3 = dayCheckBox3.isChecked();
		dayChecked4 = dayCheckBox4.isChecked();
		dayChecked5 = dayCheckBox5.isChecked();
		dayChecked6 = dayCheckBox6.isChecked();
		dayChecked7 = dayCheckBox7.isChecked();
		// Days are appended in order 1 to 7, with a comma only after the first: boxes 2, 5 and 7
		// checked give 2,5,7.
		if (dayChecked1)
			weeks = "1";
		if (dayChecked2)
		{
			if (weeks != null)
				weeks = weeks + ",2";
			else
				weeks = "2";
		}
		if (dayChecked3)
		{
			if (weeks != null)
				weeks = weeks + ",3";
			else
				weeks = "3";
		}
		if (dayChecked4)
		{
			if (weeks != null)
				weeks = weeks + ",4";
			else
				weeks = "4";
		}
		if (dayChecked5)
		{
			if (weeks != null)
				weeks = weeks + ",5";
			else
				weeks = "5";
		}
		if (dayChecked6)
		{
			if (weeks != null)
				weeks = weeks + ",6";
			else
				weeks = "6";
		}
		if (dayChecked7)
		{
			if (weeks != null)
				weeks = weeks + ",7";
			else
				weeks = "7";
		}
	}
	//初始化复选小长方体数组
	private void initCheckBoxes()
	{
		dayCheckBox1 = (CheckBox)findViewById(R.id.cb_1);
		// Each box is resized to a checkBoxSize square before use.
		setSquareSize(dayCheckBox1);
		dayCheckBox2 = (CheckBox)findViewById(R.id.cb_2);
		setSquareSize(dayCheckBox2);
		dayCheckBox3 = (CheckBox)findViewById(R.id.cb_3);
		setSquareSize(dayCheckBox3);
		dayCheckBox4 = (CheckBox)findViewById(R.id.cb_4);
		setSquareSize(dayCheckBox4);
		dayCheckBox5 = (CheckBox)findViewById(R.id.cb_5);
		setSquareSize(dayCheckBox5);
		dayCheckBox6 = (CheckBox)findViewById(R.id.cb_6);
		setSquareSize(dayCheckBox6);
		dayCheckBox7 = (CheckBox)findViewById(R.id.cb_7);
		setSquareSize(dayCheckBox7);
	}
	private void showProgress()//显示正在加载
	{
		// The dialog is created lazily and reused until dismissProgress drops it; the next show
		// then builds a new one.
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(PaiqiAlterActivity.this);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}
	final void dismissProgress()//关闭正在加载
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			// Nulling the field makes a repeated dismiss do nothing.
			progressDialog = null;
		}
	}
	//重置表单
	final void resetForm()
	{
		// Runs after every week-based price reply: it leaves week mode, hides the weekday panel
		// and clears the price and all seven boxes.
		weekMode = false;
		checkboxContainer.setVisibility(LinearLayout.GONE);
		weeks = null;
		priceEdit.setText("");
		dayCheckBox1.setChecked(false);
		dayCheckBox2.setChecked(false);
		dayCheckBox3.setChecked(false);
		dayCheckBox4.setChecked(false);
		dayCheckBox5.setChecked(false);
		dayCheckBox6.setChecked(false);
		dayCheckBox7.setChecked(false);
	}
	private void updateRadioColors()
	{
		// The selected option gets white text and the other gets newtextred.
		if (sameRoomChecked)
		{
			yesRadio.setTextColor(getResources().getColor(R.color.white));
			noRadio.setTextColor(getResources().getColor(R.color.newtextred));
		}
		else
		{
			yesRadio.setTextColor(getResources().getColor(R.color.newtextred));
			noRadio.setTextColor(getResources().getColor(R.color.white));
		}
	}
	/**
	 * Sends the same fields as updatePrice plus weeks. PriceEditResponseListener and
	 * PriceEditErrorListener handle the reply, and on success they reopen the price calendar.
	 */
	public void updatePriceByWeek(int price, String weeks)
	{
		//根据星期天数来改价
		Map<String,String> params = new HashMap<String,String>();
		params.put("uid", userId);
		params.put("zend", zendToken);
		params.put("roomid", String.valueOf(this.roomIdNum));
		params.put("start_date", this.startDate);
		params.put("end_date", this.endDate);
		params.put("priceday", String.valueOf(price));
		params.put("weeks", weeks);
		GsonRequest<Revise> gsonRequest = new GsonRequest<Revise>("https://api.example/server/app_user/api.do?op=editcalendar_pricebyweek", Revise.class, new PriceEditResponseListener(this), new PriceEditErrorListener(this), params);
		requestQueue.add(gsonRequest);
	}
	/**
	 * Posts the uid, token, room id, date range and daily price. ReviseSuccessListener and
	 * ServerLostErrorListener handle the reply.
	 */
	public void updatePrice(int price)
	{
		Map<String,String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("zend", zendToken);
		params.put("roomid", String.valueOf(this.roomIdNum));
		params.put("start_date", this.startDate);
		params.put("end_date", this.endDate);
		params.put("priceday",String.valueOf(price));
		GsonRequest<Revise> gsonRequest = new GsonRequest<Revise>("https://api.example/server/app_user/api.do?op=editcalendar_price", Revise.class, new ReviseSuccessListener(this), new ServerLostErrorListener(this), params);
		requestQueue.add(gsonRequest);
	}
	/**
	 * Posts the same identity and range fields with the same-room count. ReviseSuccessNavListener
	 * or ServerLostErrorListener handles the reply.
	 */
	public void updateSameRoom(int count)
	{
		Map<String,String> params = new HashMap<String, String>();
		params.put("uid",userId);//用户id
		params.put("zend",zendToken);//用户token
		params.put("roomid",String.valueOf(this.roomIdNum));//房间id
		params.put("start_date",startDate);//起始日期
		params.put("end_date", endDate);//终止日期
		params.put("sameroom",String.valueOf(count));//相同房间数
		GsonRequest<Revise> gsonRequest = new GsonRequest<Revise>("https://api.example/server/app_user/api.do?op=editcalendar_sameroom", Revise.class, new ReviseSuccessNavListener(this), new ServerLostErrorListener(this), params);
		requestQueue.add(gsonRequest);
	}
	//设置复选框小长方形宽度和高度
	private void setSquareSize(CheckBox view)
	{
		// Changes the params the box got from the XML layout and sets them back, so the new size
		// takes effect.
		android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = checkBoxSize;
		params.width = checkBoxSize;
		view.setLayoutParams(params);
	}
	//正则判断是否是数字
	private boolean isNumeric(String str)
	{
		// The * quantifier also matches an empty string, which onClick rejects before calling
		// this.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
}
