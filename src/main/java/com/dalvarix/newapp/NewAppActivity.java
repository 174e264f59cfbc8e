/*
 * Runs the home screen: it reads the stored user fields, registers a receiver for four broadcast
 * actions, fills a twelve-cell grid and, when the network is up, queues Volley requests for an
 * update check, the banner list, pushed messages and new orders. Each request hands its result to
 * a listener object built with this activity, and the public methods here (showBanners,
 * loadBulletins, checkAppUpdate, the badge refreshers) put such data on screen. The banner
 * carousel shares pageIndex: advancePage steps it forward and the page-change listener sets it to
 * the page the user picks. The order and message badges read static counters kept in MQNewMessage.
 */
package com.dalvarix.newapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.OrdersList;
import com.dalvarix.dingdan.view.DaiquedingActivity;
import com.dalvarix.main.banner.BannerPagerAdapter;
import com.dalvarix.main.pojo.BitmapList;
import com.dalvarix.main.pojo.Bulletin;
import com.dalvarix.main.pojo.MessageListBean;
import com.dalvarix.main.loader.BulletinImageTask;
import com.dalvarix.more.pojo.UpDatepojo;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.ImageUtils;
import com.dalvarix.util.MyApplication;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.ShareContentCustomizeSina;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.UpdateManager;
import com.dalvarix.util.mq.MQNewMessage;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页主代码
 * 显示底部GridView
 * 通知公告轮播
 */
public class NewAppActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Chooses the work by intent action: "dd" raises the order badge, "nn" redraws the message
	 * badge, "xxtx" reloads messages and orders, and "mm" is accepted but does nothing.
	 */
	public class MqNewAppReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dalvarix.main.view.App.mm")) {

			} else if (intent.getAction().equals("com.dalvarix.main.view.App.dd")) {
				incrementOrderCount();
			} else if (intent.getAction().equals("com.dalvarix.main.view.App.nn")) {
				refreshMessageCount();
			} else if (intent.getAction().equals("com.dalvarix.main.view.App.xxtx")) {
				loadPushData();
			}
		}
	}

	/**
	 * MQ接收用订阅者
	 */
	private MqNewAppReceiver receiver;

	private com.android.volley.RequestQueue requestQueue;
	SharePreferenceUtil preferenceUtil;
	
	private ImageView logoView;
	private RelativeLayout bulletinLayout;
	private LinearLayout contentLayout;
	ViewPager viewPager;
	private List<View> pageViews;
	private List<String> bulletinUrls;
	private List bulletinIsUrl;
	private ImageView[] indicatorDots;
	private ImageView indicatorView;
	private BannerPagerAdapter bannerAdapter;
	TextView orderNumView;
	TextView messageNumView;
	/**
	 * Its message with what set to 1 goes to the bulletin image task in loadBulletins.
	 */
	Handler messageHandler = new NewAppHandler(this);
	private int screenWidth;
	private ImageUtils imageUtils;
	private float imageDisplayScale;
	
	Dialog dialog;
	NetworkState networkState;
	Boolean networkConnected;

	private MQNewMessage mqMessage = new MQNewMessage();

	/**
	 * 按两次退出程序时间戳
	 */
	private long lastBackTime = 0;

	/**
	 * 开启程序次数
	 */
	private int openNum = 1;

	/**
	 * 用户ID
	 */
	private String userId;
	
	/**
	 * token
	 */
	private String zendToken;


	/**
	 * 用户类型
	 */
	private String userType;

	/**
	 * 用户随机验证串
	 */
	private String userRnd;

	/**
	 * 用户校验串
	 */
	private String userZend;

	List<Bitmap> bitmaps;
	List<Bulletin> bulletins;

	private UpdateManager updateManager;

	/**
	 * 主界面Grid显示内容
	 */
	private int[] buttonIcons = { R.drawable.btn_newapp_tjcx, R.drawable.btn_newapp_xgft,
			R.drawable.btn_newapp_xgfj, R.drawable.btn_newapp_zjxl, R.drawable.btn_newapp_pj,
			R.drawable.btn_newapp_sygl, R.drawable.btn_newapp_wd, R.drawable.btn_newapp_dkzd,
			R.drawable.btn_newapp_skfs, R.drawable.btn_newapp_wtfk, R.drawable.btn_newapp_fxrj,
			R.drawable.btn_newapp_gd, };

	final Handler refreshHandler = new RefreshHandler(this);

	// 有新订单触发界面数字的增加
	public void incrementOrderCount() {
		// The counter is static, so it is shared by every instance; after three "dd" broadcasts
		// the badge reads 3 until a tap on it sets it back to 0.
		MQNewMessage.dingdansize++;
		orderNumView.setText(MQNewMessage.dingdansize + "");
	}

	// 收到新留言，刷新留言数目
	public void refreshMessageCount() {
		// Shows the size of the shared static message list and does not change that list.
		messageNumView.setText(MQNewMessage.newmessage.size() + "");
	}

	/**
	 * Checks the connection on every call; when offline it does nothing and shows no toast, unlike
	 * the start-up checks.
	 */
	private void loadPushData() {
		networkState = new NetworkState();
		networkConnected = networkState.checkNetwork(this);
		if (networkConnected) {
			this.loadMessages();
			this.loadNewOrders();
		}
	}

	/**
	 * viewpager自动切换
	 */
	boolean initialized = true;
	AtomicInteger pageIndex = new AtomicInteger(0);

	/**
	 * Needs initIndicators to have run first, because indicatorDots is null until banners are
	 * shown.
	 */
	final void advancePage() {
		pageIndex.incrementAndGet();
		// Wraps past the last page: with 3 dots the index goes 1, 2, 3, and 3 is pulled back by 3
		// to 0.
		if (pageIndex.get() > indicatorDots.length - 1) {
			pageIndex.getAndAdd(-indicatorDots.length);
		}
		// Blocks the calling thread for three seconds, so a call on the main thread would freeze
		// the UI; an interrupt ends the wait early and is ignored.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		networkState = new NetworkState();
		// The network is checked before either badge is handled, and both badges need a connection
		// to open their screens.
		networkConnected = networkState.checkNetwork(this);
		if (v.getId() == R.id.tv_newapp_ordernum) {
			if (networkConnected) {
				// 点击后跳转至待确定订单列表，且计数归零
				intent.setClass(this, DaiquedingActivity.class);
				this.startActivity(intent);
				// The shared order counter is cleared only after the pending-orders screen has
				// been started.
				MQNewMessage.dingdansize = 0;
				orderNumView.setText("0");
			} else {
				CommonUtil.showToast(this, "网络未连接，请检查");
			}
		} else if (v.getId() == R.id.tv_newapp_messagenum) {
			if (networkConnected) {
				intent.setClass(this, NewMessageActivity.class);
				this.startActivity(intent);
			} else {
				CommonUtil.showToast(this, "网络未连接，请检查");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit; the first press stores its time, so a press at 5000
			// ms followed by one at 6500 ms finishes, while one at 7500 ms shows the toast again
			// and restarts the window.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default handler never closes the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_app);

		preferenceUtil = new SharePreferenceUtil(NewAppActivity.this, "config");
		// Must come before loadPushData below, because the message and order requests put these
		// stored user fields into their parameters.
		loadPreferences();

		receiver = new MqNewAppReceiver();
		// The queue must exist before checkNetworkAndUpdate and checkNetworkOnStart add requests
		// to it.
		requestQueue = Volley.newRequestQueue(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalvarix.main.view.App.mm");
		filter.addAction("com.dalvarix.main.view.App.dd");
		filter.addAction("com.dalvarix.main.view.App.xxtx");
		filter.addAction("com.dalvarix.main.view.App.nn");
		// Balanced by unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);

		initGridView();

		checkNetworkAndUpdate();

		bindViews();

		checkNetworkOnStart();

		// Runs after the banner request is queued; Volley delivers results on the main thread,
		// which is busy until onCreate returns, so viewPager is in place before any banner result
		// can arrive.
		initViewPager();

		loadPushData();		// 从首页读取推送
		
		// The returned token is not kept here.
		XGPushConfig.getToken(MyApplication.getInstance()); // 读取token
		
		maybeShowFeedback(); // 满足条件时显示反馈对话框
	}

	/**
	 * 绑定视图事件
	 */
	private void bindViews() {
		logoView = (ImageView) findViewById(R.id.img_newapp_logo);
		bulletinLayout = (RelativeLayout) findViewById(R.id.rl_newapp_bulletin);
		orderNumView = (TextView) findViewById(R.id.tv_newapp_ordernum);
		orderNumView.setOnClickListener(this);
		messageNumView = (TextView) findViewById(R.id.tv_newapp_messagenum);
		messageNumView.setOnClickListener(this);
	}

	/**
	 * 初始化GridView布局
	 */
	private void initGridView() {
		GridView gridView = (GridView) findViewById(R.id.newapp_gridview);
		ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
		// The count is fixed at 12 to match buttonIcons, so the newapp_grid_texts array must hold
		// at least 12 entries; it is read again on each pass.
		for (int i = 0; i < 12; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", buttonIcons[i]);
			map.put("ItemText", getResources().getStringArray(R.array.newapp_grid_texts)[i]);
			data_list.add(map);
		}
		// Binds by key: "ItemImage" fills the cell's image view and "ItemText" its text view.
		SimpleAdapter sim_adapter = new SimpleAdapter(this, data_list, R.layout.gridview_new_app, new String[] { "ItemImage", "ItemText" }, new int[] {
				 R.id.img_newapp_gridview, R.id.tv_newapp_gridview });
		gridView.setAdapter(sim_adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(
				this));
	}

	/**
	 * 显示通告
	 * 
	 * @param bannerList
	 */
	public void showBanners(List<Bitmap> bannerList) {

		// Swaps the static logo for the bulletin area once banner images exist.
		logoView.setVisibility(View.GONE);
		bulletinLayout.setVisibility(View.VISIBLE);

		// Must run before initIndicators, which sizes the dot array from pageViews.
		buildBannerPages(bannerList);
		initIndicators();

		viewPager.setAdapter(bannerAdapter);
		viewPager.setOnPageChangeListener(new IndicatorPageListener());

		// Each call starts a new auto-scroll thread that holds this activity.
		new Thread(new BannerAutoScrollTask(this)).start();
	}

	/**
	 * 创建Banner列表
	 * 
	 * @param bannerList
	 */
	private void buildBannerPages(List<Bitmap> bannerList) {
		ImageView imageView;
		pageViews = new ArrayList<View>();

		// One ImageView page per bitmap, in list order, so page i lines up with bulletinUrls entry
		// i.
		for (int i = 0; i < bannerList.size(); i++) {
			imageView = new ImageView(this);
			imageView.setImageBitmap(bannerList.get(i));

			pageViews.add(imageView);
		}

		bannerAdapter = new BannerPagerAdapter(pageViews, this);
		// Passes the link list built in loadBulletins, so that method must run before this one.
		bannerAdapter.setUrls(bulletinUrls);
	}

	/**
	 * 初始化Indicator点
	 */
	private void initIndicators() {
		// 将小圆点叠加到图片上
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 10);
		// Each dot is 16 by 10 pixels with a 3-pixel gap on its right.
		params.setMargins(0, 0, 3, 0);

		ViewGroup group = (ViewGroup) findViewById(R.id.newapp_viewGroup);

		// One dot per banner page; only the first starts in the "on" state, matching the first
		// page shown.
		indicatorDots = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicatorView = new ImageView(this);
			indicatorView.setLayoutParams(params);

			indicatorDots[i] = indicatorView;
			if (i == 0) {
				// 默认指向第一个界面
				indicatorDots[i].setBackgroundResource(R.drawable.gonggao_on);
			} else {
				indicatorDots[i].setBackgroundResource(R.drawable.gonggao_in);
			}

			group.addView(indicatorDots[i]);
		}
	}

	private final class IndicatorPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Keeps pageIndex in step with a page the user swiped to, so automatic advancing
			// continues from there.
			pageIndex.getAndSet(index);

			// Ends with the selected dot "on" and every other dot "in".
			for (int i = 0; i < indicatorDots.length; i++) {
				indicatorDots[index].setBackgroundResource(R.drawable.gonggao_on);
				if (index != i) {
					indicatorDots[i].setBackgroundResource(R.drawable.gonggao_in);
				}
			}
		}
	}

	/**
	 * 拨打客服电话对话框
	 */
	public void showTelDialog() {
		LinearLayout telLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.tel_dialog, null);
		// The dialog is kept in the shared dialog field, which showFeedbackDialog also overwrites.
		dialog = new AlertDialog.Builder(this).create();
		((TextView) telLayout.findViewById(R.id.tel_title)).setText("确认拨打客服电话？");
		((TextView) telLayout.findViewById(R.id.tel_number)).setText("全国客服电话：400-000-0000");
		dialog.show();
		// The custom layout is set on the window after show(); the buttons are wired after it, to
		// listeners that hold this activity.
		dialog.getWindow().setContentView(telLayout);
		((Button) telLayout.findViewById(R.id.tel_dialog_cancel)).setOnClickListener(new TelCancelClickListener(this));
		((Button) telLayout.findViewById(R.id.tel_dialog_ok)).setOnClickListener(new TelOkClickListener(this));
	}

	/**
	 * 加载Banner
	 */
	public void loadBanners() {
		// The banner request sends no parameters.
		Map<String, String> map = new HashMap<String, String>();
		GsonRequest<BitmapList> requestNews = new GsonRequest<BitmapList>(
				"https://appapi.rental.example/server/app_user/api.do?op=indexfocus",
				BitmapList.class, new BannerResponseListener(this),
				new BannerErrorListener(this), map);

		requestQueue.add(requestNews);
	};

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		Map<String, String> map = new HashMap<String, String>();
		GsonRequest<UpDatepojo> update = new GsonRequest<UpDatepojo>(
				"https://appapi.rental.example/server/app_user/api.do?op=checkupdate",
				UpDatepojo.class, new UpdateResponseListener(this),
				new UpdateErrorListener(this), map);

		requestQueue.add(update);
	}

	/**
	 * 加载公共消息
	 */
	public void loadMessages() {
		Map<String, String> map = new HashMap<String, String>();
		// Sends the four stored user fields; they come from loadPreferences, so that must have run
		// first.
		map.put("uid", userId);
		map.put("utype", userType);
		map.put("urnd", userRnd);
		map.put("uzend", userZend);
		GsonRequest<MessageListBean> requestMessage = new GsonRequest<MessageListBean>(
				"https://webim.rental.example:8080/webim2/app.do?action=pushs",
				MessageListBean.class, new PushResponseListener(this),
				new PushErrorListener(this), map);

		requestQueue.add(requestMessage);

	}

	public void loadNewOrders() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", userId);
		// The order request sends only the user id and the token read from preferences.
		map.put("zend", zendToken);
		GsonRequest<OrdersList> requestOrders = new GsonRequest<OrdersList>(
				"https://appapi.rental.example/server/app_user/api.do?op=neworder",
				OrdersList.class, new NewOrderResponseListener(this),
				new NewOrderErrorListener(this), map);

		requestQueue.add(requestOrders);

	}

	/**
	 * 网络状态检测
	 */
	private void checkNetworkOnStart() {
		networkState = new NetworkState();
		networkConnected = networkState.checkNetwork(this);
		// Banners are only requested when a connection exists; otherwise the screen keeps the
		// logo.
		if (networkConnected) {
			loadBanners();
		} else {
			Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void initViewPager() {
		contentLayout = (LinearLayout) findViewById(R.id.view_newpager_content);
		viewPager = new ViewPager(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		imageUtils = new ImageUtils(this);
		imageDisplayScale = imageUtils.ImageDisplay();

		screenWidth = metrics.widthPixels;

		// Height is the screen width divided by 2.16, so a 1080-pixel-wide screen gives a
		// 500-pixel-high pager.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(metrics.widthPixels,
				(int) (metrics.widthPixels / 2.16));
		viewPager.setLayoutParams(layoutParams);
		contentLayout.addView(viewPager);
	}

	/**
	 * Builds three lists with the same index order (image address, link, click flag) and starts
	 * the image task on the addresses; the link and flag lists are replaced on every call.
	 */
	public void loadBulletins(List<Bulletin> bulletins) {
		// 处理图片

		BulletinImageTask bitmapTask = new BulletinImageTask(messageHandler
				.obtainMessage(1));

		List<String> bulletinImgs = new ArrayList<String>();
		bulletinUrls = new ArrayList<String>();
		// 保存是否点击打开的标志
		bulletinIsUrl = new ArrayList();
		// Any exception while reading the bulletins or starting the task is caught and ignored,
		// and then no banner images load.
		try {
			for (Bulletin item : bulletins) {
				bulletinImgs.add(item.image);
				bulletinUrls.add(item.url);
				bulletinIsUrl.add(item.isurl);
			}
			bitmapTask.setUrls(bulletinImgs);
			bitmapTask.execute("");
		} catch (Exception e) {
		}

	}

	/**
	 * 点击公告链接或者详情
	 * 
	 * @param url
	 */
	public void openBulletin(String url, int position) {
		// 如果isurl 为1 打开外部链接，为0则提示没有详细信息
		int isUrl = Integer.valueOf(bulletinIsUrl.get(position).toString());
		// The flag at the banner's position is parsed from its text, so a stored 1 or "1" opens
		// the link, 0 shows a toast and any other value does nothing.
		if (isUrl == 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		} else if (isUrl == 0) {
			Toast.makeText(this, "当前公告没有详细展示", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * 加载应用内的基本设置
	 */
	private void loadPreferences() {
		// openNum is read here for the feedback check at the end of onCreate.
		zendToken = preferenceUtil.getZend();
		userId = preferenceUtil.getUid();
		userZend = preferenceUtil.getUzend();
		userRnd = preferenceUtil.getUrnd();
		userType = preferenceUtil.getUtype();
		openNum = preferenceUtil.getOpenNum();
	}

	/**
	 * 检查软件更新
	 * 
	 * @param fileurl
	 *            下载地址
	 * @param updateText
	 *            更新说明
	 */
	public void checkAppUpdate(String fileurl, String updateText) {
		// A new UpdateManager is made on each call with the download address and notes from the
		// update response.
		updateManager = new UpdateManager(this);
		updateManager.checkUpdateInfo(fileurl, updateText);
	}

	/**
	 * 检测网络同时检查更新
	 */
	private void checkNetworkAndUpdate() {
		networkState = new NetworkState();
		networkConnected = networkState.checkNetwork(this);
		if (networkConnected) {
			// The update request is only queued when a connection exists; otherwise a toast is
			// shown.
			checkUpdate();
		} else {
			Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 显示分享
	 */
	final void showShareDialog() {
		// The share SDK is set up before the share object is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle("旅行住宿首选-云栖民宿");
		// 标题链接
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ysy.ayy");

		// 分享文本
		oks.setText(" 高性价比特色民宿预订 一款专注旅游的特色民宿预订app 入住评价送188");

		// The share image is given as a remote address, not as a local file.
		oks.setImageUrl("http://assets.rental.example/assets/2015/app/share_icon.png");

		// 网址
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ysy.ayy");

		// 评论 说明or描述
		oks.setComment("旅行住宿首选-云栖民宿  高性价比特色民宿预订    内容  一款抓住旅游的特色民宿预订app 入住评价送188");

		// 网站名称
		oks.setSite("云栖管家");

		// 网站地址
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ysy.ayy");

		// 启动分享GUI
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeSina());
		// The Sina-specific callback is set just before show so it can adjust the content for that
		// platform.
		oks.show(this);
	};

	private void maybeShowFeedback() {
		// Shows the dialog on launch counts ending in 2: 2, 12 and 22 pass, while 10 or 13 do not.
		if (openNum != 0 && openNum % 10 == 2) {
			this.showFeedbackDialog();
		}
	}
	/**
	 * Reuses the shared dialog field and wires the three buttons (ok, next, cancel) to listeners
	 * that hold this activity.
	 */
	public void showFeedbackDialog() {
		LayoutInflater dialogInflater = LayoutInflater.from(this);
		LinearLayout feedbackLayout = (LinearLayout) dialogInflater.inflate(
				R.layout.dialog_feedback_layout, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(feedbackLayout);
		Button ok_button = (Button) feedbackLayout.findViewById(R.id.btn_feedback_ok);
		ok_button.setOnClickListener(new FeedbackOkClickListener(this));

		Button next_button = (Button) feedbackLayout.findViewById(R.id.btn_feedback_next);
		next_button.setOnClickListener(new FeedbackNextClickListener(this));
		
		Button cancel_button = (Button) feedbackLayout.findViewById(R.id.btn_feedback_cancel);
		cancel_button.setOnClickListener(new FeedbackCancelClickListener(this));

	}
	
	
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate; stopping the queue halts its dispatchers
		// so queued requests are not processed after this point.
		unregisterReceiver(receiver);
		requestQueue.stop();
		super.onDestroy();
	}
}
