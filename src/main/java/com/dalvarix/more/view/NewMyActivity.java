/*
 * Drives the account screen. It shows the signed-in user's cached profile fields, loads room,
 * income, order and appraisal counts over a Volley queue, and sends taps on buttons and tiles to
 * other screens, dialogs or a broadcast. onCreate must run in order: preferences are read before
 * bindViews fills the labels and before loadStatistics sends the uid and token, and the queue
 * exists before any request is added. The avatar and its blurred background come from files on
 * external storage when the avatar file exists, otherwise from the stored URL. Photo picks and
 * upload callbacks are forwarded as Messages to the Handler, a switch binds or unbinds the push
 * token with the server, and a broadcast reloads the statistics.
 */
package com.dalvarix.more.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.appraisal.util.UploadUtil;
import com.dalvarix.appraisal.view.AppraisalNewActivity;
import com.dalvarix.more.pojo.Appraisal;
import com.dalvarix.more.pojo.UpDatepojo;
import com.dalvarix.mq.bean.OnLineBean;
import com.dalvarix.newapp.BlurUtil;
import com.dalvarix.newapp.CircleImageView;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.newapp.bean.NewMyBean;
import com.dalvarix.paiqi.view.NewRoomStatusActivity;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.MyApplication;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.UpdateManager;
import com.dalvarix.util.WiperSwitch;
import com.tencent.android.tpush.XGPushConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class NewMyActivity extends BaseActivity implements View.OnClickListener,UploadUtil.OnUploadProcessListener,WiperSwitch.OnChangedListener 
{
	private final static String LOG_TAG="TAG";
	/**
	 * Message what-codes for the shared handler. Messages are told apart only by this value, so
	 * each code must differ from the others.
	 */
	protected static final int MSG_PHOTO_SELECTED=1;
	protected static final int MSG_UPLOAD_DONE=2;
	/**
	 * Request code that onActivityResult checks together with RESULT_OK before it reads the photo
	 * path, so the screen started for picking must be launched with this value.
	 */
	public static final int REQUEST_PICK_PHOTO=3;
	private static final int MSG_INIT_UPLOAD=4;
	private static final int MSG_UPLOAD_PROGRESS=5;
	/**
	 * Target passed to UploadUtil.uploadFile in uploadPhoto. It is static, so every instance
	 * shares it.
	 */
	private static String uploadUrl="https://user2.example/upload_2014.asp";
	TextView roomsText,gainText,ordersText,appraisalText,usernameText,provinceText,cityText;//房间、收入、定单、估价文本
	private LinearLayout appraisalLayout;
	private LinearLayout ordersLayout;
	private LinearLayout gainLayout;
	private LinearLayout roomsLayout;
	private UpdateManager updateManager;
	private RelativeLayout headBackground;
	private NewMyReceiver receiver;//接收刷新统计数据的广播
	private RequestQueue requestQueue;
	private RelativeLayout settingLayout;
	private Button paymentButton,incomeButton,feedbackButton,aboutButton,updateButton,serviceButton;
	Dialog telDialog;//联系客服的对话框
	CircleImageView headImage;//展示头像的图片
	SharePreferenceUtil preferences;
	private String zendToken;
	private String userId;
	private String pushToken;
	private String userType;//当前用户的类型
	private String userRandom;//当前用户的随机串
	private String userZend;//当前用户的token
	String headUrl;//用户的头像路径
	String userName;//当前用户名
	ProgressDialog progressDialog;//提示对话框
	String province="";//用户所在省
	String city="";//用户所在市
	/**
	 * Push state read from preferences in loadPreferences. OnChanged compares the switch's new
	 * state with it, so a bind or unbind request is sent only when the state actually differs.
	 */
	boolean xgPushOpen=true;
	/**
	 * Both file names are resolved inside the muniaoimage directory on external storage. In
	 * onCreate, whether the head file exists decides between a local load and a network load.
	 */
	String headFileName="userhead.png";
	private String blurFileName="userblurname.png";
	/**
	 * Created lazily by showLoading and set back to null by hideLoading, so each later show builds
	 * a fresh dialog.
	 */
	private  CustomProgressDialog loadingDialog=null;//加载的进度条
	/**
	 * Written by onActivityResult and read by uploadPhoto as the file to send.
	 */
	private String selectedPhotoPath=null;//选择后的图片地址
	MyActivityManager activityManager= MyActivityManager.getInstance();
	
	/**
	 * Starts at zero, so the first Back press always exceeds the 2000 ms window and only shows the
	 * toast.
	 */
	private long lastBackPressTime=0;//最后按下一次Back的系统时间
	/**
	 * Receives the photo-picked message and every upload callback, which this class forwards as
	 * Messages instead of handling them inline.
	 */
	private Handler handler=new NewMyHandler(this);
	@Override
	public void onClick(View v) 
	{
		// One Intent is shared by every branch that starts an activity; only the target class set
		// on it changes.
		Intent intent=new Intent();
		// Branches that depend on the server check connectivity first and show a toast instead of
		// opening the screen when offline.
		if(v.getId()==R.id.btn_my_skfs)
		{
			//收款方式
			if(isNetworkAvailable())
			{
				intent.setClass(NewMyActivity.this, PaymentMethodActivity.class);
				startActivity(intent);
			}else
			{
				CommonUtil.showToast(NewMyActivity.this, "网络未连接，请检查");
			}
			
		}else if(v.getId()==R.id.btn_my_srxd)
		{
			//收入详单
			if(isNetworkAvailable())
			{
				intent.setClass(NewMyActivity.this,NewMyGainActivity.class);
				startActivity(intent);
			}else
			{
				CommonUtil.showToast(NewMyActivity.this, "网络未连接，请检查");
			}
		}else if(v.getId()==R.id.btn_my_yj)
		{
			//意见反馈
			intent.setClass(NewMyActivity.this, FeedBackActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.btn_my_gy)
		{
			//关于
			intent.setClass(NewMyActivity.this, AboutActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.img_my_head)
		{
			//改变头像
			showHeadOptions();
			
		}else if(v.getId()==R.id.ll_newmy_rooms)
		{
			//房间
			if(isNetworkAvailable())
			{
				intent.setClass(NewMyActivity.this, NewRoomStatusActivity.class);
				startActivity(intent);
			}else
			{
				CommonUtil.showToast(NewMyActivity.this, "网络未连接，请检查");
			}
			
		}else if(v.getId()==R.id.ll_newmy_gain)
		{
			//收入
			if(isNetworkAvailable())
			{	
				intent.setClass(NewMyActivity.this, NewMyGainActivity.class);
				startActivity(intent);
			}else
			{
				CommonUtil.showToast(NewMyActivity.this, "网络未连接，请检查");
			}
			
		}else if(v.getId()==R.id.ll_newmy_orders)
		{
			//定单
			Intent intent2=new Intent();
			intent2.setAction("com.dalvarix.appgroup.dd");
			sendBroadcast(intent2);
			
		}else if(v.getId()==R.id.ll_newmy_appraisal)
		{
			//估价
			intent.setClass(NewMyActivity.this, AppraisalNewActivity.class);
			startActivity(intent);
			
		}else if(v.getId()==R.id.btn_my_jcgx)
		{
			//检查更新
			showLoading();
			checkUpdate();//检查软件版本
		}else if(v.getId()==R.id.btn_my_kftel)
		{
			//客服电话
			showServiceCallDialog();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		// Every profile field and token used by this screen is read from the "config" preference
		// file.
		preferences=new SharePreferenceUtil(this, "config");//私有数据
		// Every request in this class goes through this queue, which onDestroy stops.
		requestQueue=Volley.newRequestQueue(this);//请求实例化
		//注册广播,收到后刷新当前界面的统计数据
		receiver=new NewMyReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.dalvarix.my.update");
		// Registered here and unregistered in onDestroy; the two calls must stay paired across the
		// lifecycle.
		registerReceiver(receiver, filter);
		
		// Cached once. bindDeviceToken and unbindPushToken use this value, while
		// unbindCurrentDevice reads the token again.
		pushToken=XGPushConfig.getToken(MyApplication.getInstance());
		// Must run before bindViews and loadStatistics, because both read the fields it fills;
		// otherwise the labels and request parameters would still be null.
		loadPreferences();//加载私有数据
		// Looked up outside bindViews but before any avatar load, because loadLocalHead and
		// setBlurredHeadBackground both set its background.
		headBackground=(RelativeLayout)findViewById(R.id.rl_my_bghead);
		bindViews();//初始化绑定视图
		
		loadStatistics();
		
		// loadBitmap returns null both when storage is not mounted and when the file is missing,
		// so either case falls through to the network load.
		if(loadBitmap(headFileName)==null)
		{
			loadHeadFromNetwork();//如果本地不存在,则通过网络加载
		}else
		{
			loadLocalHead();//如果本地存在，则通过本地加载
		}
		
	}

	
	
	/**
	 * Looks up each widget, registers this activity as the click listener, and fills the labels
	 * from the fields loaded by loadPreferences.
	 */
	private void bindViews()
	{
		paymentButton=(Button)findViewById(R.id.btn_my_skfs);
		paymentButton.setOnClickListener(this);
		incomeButton=(Button)findViewById(R.id.btn_my_srxd);
		incomeButton.setOnClickListener(this);
		feedbackButton=(Button)findViewById(R.id.btn_my_yj);
		feedbackButton.setOnClickListener(this);
		aboutButton=(Button)findViewById(R.id.btn_my_gy);
		aboutButton.setOnClickListener(this);
		updateButton=(Button)findViewById(R.id.btn_my_jcgx);
		updateButton.setOnClickListener(this);
		serviceButton=(Button)findViewById(R.id.btn_my_kftel);
		serviceButton.setOnClickListener(this);
		settingLayout=(RelativeLayout)findViewById(R.id.rl_my_sz);
		settingLayout.setOnClickListener(this);
		
		headImage=(CircleImageView)findViewById(R.id.img_my_head);
		headImage.setOnClickListener(this);
		
		roomsLayout=(LinearLayout)findViewById(R.id.ll_newmy_rooms);
		roomsLayout.setOnClickListener(this);
		gainLayout=(LinearLayout)findViewById(R.id.ll_newmy_gain);
		gainLayout.setOnClickListener(this);
		ordersLayout=(LinearLayout)findViewById(R.id.ll_newmy_orders);
		ordersLayout.setOnClickListener(this);
		appraisalLayout=(LinearLayout)findViewById(R.id.ll_newmy_appraisal);
		appraisalLayout.setOnClickListener(this);
		
		roomsText=(TextView)findViewById(R.id.tv_newmy_rooms);
		gainText=(TextView)findViewById(R.id.tv_newmy_gain);
		ordersText=(TextView)findViewById(R.id.tv_newmy_orders);
		appraisalText=(TextView)findViewById(R.id.tv_newmy_appraisal);
		
		usernameText=(TextView)findViewById(R.id.tv_my_username);
		usernameText.setText(userName);
		
		provinceText=(TextView)findViewById(R.id.tv_newmy_province);
		provinceText.setText(province);
		cityText=(TextView)findViewById(R.id.tv_newmy_city);
		cityText.setText(city);
		
		// Created once and reused. uploadPhoto shows it and onUploadDone dismisses it.
		progressDialog=new ProgressDialog(this);
		
		WiperSwitch ws= (WiperSwitch) findViewById(R.id.wiper_setting);
		// The state is set before the listener is attached, so this initial value is never
		// reported to OnChanged through this listener.
		ws.setChecked(xgPushOpen);
		ws.setOnChangedListener(this);
	}
	
	
	
	
	/**
	 * 保存图片到本地
	 */
	public void saveBitmap(Bitmap bitmap,String fileName)
	{
		Log.d(LOG_TAG, "保存图片");
		File f=null;
		Log.d(LOG_TAG,Environment.getExternalStorageDirectory().getAbsolutePath());
		// Writes only when external storage is mounted; otherwise it shows a toast and saves
		// nothing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File directory=new File(Environment.getExternalStorageDirectory().toString()+File.separator+"muniaoimage");
			if(!directory.exists())
			{
				// mkdir creates only this last directory level, under the existing storage root.
				directory.mkdir();
			}
			
			f=new File(directory,fileName);
			try {
				// createNewFile returns false if the file already exists. That case is harmless,
				// because the stream below truncates the file anyway.
				f.createNewFile();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {  
	            FileOutputStream fOut = new FileOutputStream(f);  
	            // PNG is lossless, so the quality argument 100 has no effect on the output.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
	            fOut.flush();  
	            fOut.close();  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }
		}else
		{
			CommonUtil.showToast(this, "未获取到SD卡信息");
		}
	}
     
	
	/**
	 * Blurs the bitmap with BlurUtil at the given radius and scales the result to 130x100. It
	 * saves the result as blurFileName, so loadLocalHead can reuse it on the next start, and uses
	 * it as the header background.
	 */
	@SuppressLint("NewApi")
	public void setBlurredHeadBackground(Bitmap bitmap,int radius)
	{
		Bitmap tmpBitmap=BlurUtil.blur(this, bitmap, radius);
		Bitmap bgBitmap=Bitmap.createScaledBitmap(tmpBitmap, 130, 100, true);
		saveBitmap(bgBitmap,blurFileName );
		Drawable background=new BitmapDrawable(bgBitmap);
		headBackground.setBackground(background);
	}
	
	
	/**
	 * Builds the path as directory + "/" + name and decodes it. The result is null when storage is
	 * unmounted (with a toast), when the file is missing, or when BitmapFactory cannot decode it.
	 */
	private Bitmap loadBitmap(String bitmapName)
	{
		String filePath=null;
		Bitmap bitmap=null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			filePath=Environment.getExternalStorageDirectory().toString()+File.separator+"muniaoimage"+"/"+bitmapName;
			File file=new File(filePath);
			if(file.exists())
			{
				bitmap=BitmapFactory.decodeFile(filePath);
				Log.d(LOG_TAG, "读取到图片");
			}else
			{
				Log.d(LOG_TAG, "OutFile 未获取到文件的存在！");
			}	
		}else
		{
			
			Toast.makeText(this, "没有读取到头像信息", Toast.LENGTH_SHORT).show();
		}
		return bitmap;
	}
	/**
	 * 判断本地是否有网络网络
	 * @return true代表有连接
	 */
	final boolean isNetworkAvailable()
	{
		NetworkState netState=new NetworkState();
		// A new NetworkState is made for each check; the Boolean result is auto-unboxed on return.
		Boolean flag=netState.checkNetwork(NewMyActivity.this);
		return flag;
	}
	
	/**
	 * 显示注销的Dialog
	 */
	public void showLogoutDialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(NewMyActivity.this);//注销对话框
		builder.setMessage("是否注销登录？");
		// Both listeners receive this activity; the confirm and cancel actions live in those
		// classes.
		builder.setPositiveButton("确定", new DialogConfirmListener(NewMyActivity.this));
		builder.setNegativeButton("取消", new DialogCancelListener(NewMyActivity.this));
		builder.create().show();		
	}
	/**
	 * 改变头像对话框
	 */
	private void showHeadOptions()
	{
		
		
		// PicChoiceDialogListener receives the index of the tapped item, so reordering this array
		// changes which action each entry triggers.
		final String[] items={ "更换头像", "编辑资料" , "注销登陆"}; 
		
		AlertDialog.Builder builder = new AlertDialog.Builder(NewMyActivity.this); 
		
		builder.setItems(items, new PicChoiceDialogListener(NewMyActivity.this)); 
		AlertDialog alert =builder.create();
		alert.show();
	}
	/**
	 * 绑定设备Token
	 */
	private void bindDeviceToken()
	{
		NetworkState networkState=new NetworkState();
		if(networkState.checkNetwork(NewMyActivity.this))
		{
			// A null or empty token skips the request silently; only a missing network produces a
			// toast.
			if(pushToken!=null&&!pushToken.equals(""))
			{
				String bindUrl="https://webim.example:8080/webim2/app.do";
				Map<String, String> bindParams=new HashMap<String, String>();
				// Besides the user identity fields and token, msgcount is always sent as "0" and
				// os as "1".
				bindParams.put("action", "bind_devicetoken");
				bindParams.put("uid", userId);
				bindParams.put("utype", userType);
				bindParams.put("urnd", userRandom);
				bindParams.put("uzend", userZend);
				bindParams.put("devicetoken", pushToken);
				bindParams.put("msgcount", "0");
				bindParams.put("os", "1");
				GsonRequest<OnLineBean> bindRequest=new GsonRequest<OnLineBean>(bindUrl,OnLineBean.class,new OpenXgListener(NewMyActivity.this),new ServerLostErrorListener(NewMyActivity.this),bindParams);
				requestQueue.add(bindRequest);
			}
		}else
		{
			CommonUtil.showToast(NewMyActivity.this,"网络未连接，请检查");
		}
		
	}
	
	
	
	private void unbindCurrentDevice()
	{
		// Reads the token from the push configuration at call time instead of the cached
		// pushToken. Otherwise it matches unbindPushToken except for the response listener.
		String devToken=XGPushConfig.getToken(MyApplication.getInstance());
		Log.d(LOG_TAG, "获取到的Token："+devToken);
		NetworkState networkState=new NetworkState();
		if(networkState.checkNetwork(NewMyActivity.this))
		{
			if(devToken!=null&&!devToken.equals(""))
			{
				String closeXgUrl="https://webim.example:8080/webim2/app.do";
				Map<String, String> bindParams=new HashMap<String, String>();
				bindParams.put("action", "unbind_devicetoken");
				bindParams.put("devicetoken", devToken);
				bindParams.put("type", "1");
				bindParams.put("os", "1");
				GsonRequest<OnLineBean> bindRequest=new GsonRequest<OnLineBean>(closeXgUrl,OnLineBean.class,new CloseXgListener(NewMyActivity.this),new ServerLostErrorListener(NewMyActivity.this),bindParams);
				requestQueue.add(bindRequest);
			}
		}else
		{
			CommonUtil.showToast(NewMyActivity.this, "网络未连接，请检查");
		}
	}
	
	/**
	 * 注销服务器Token
	 */
	final void unbindPushToken()
	{
		NetworkState networkState=new NetworkState();
		if(networkState.checkNetwork(NewMyActivity.this))
		{
			if(pushToken!=null&&!pushToken.equals(""))
			{
				String closeXgUrl="https://webim.example:8080/webim2/app.do";
				Map<String, String> bindParams=new HashMap<String, String>();
				bindParams.put("action", "unbind_devicetoken");
				bindParams.put("devicetoken", pushToken);
				bindParams.put("type", "1");
				bindParams.put("os", "1");
				// The parameters match unbindCurrentDevice, but the response goes to
				// UnbindResponseListener instead of CloseXgListener.
				GsonRequest<OnLineBean> bindRequest=new GsonRequest<OnLineBean>(closeXgUrl,OnLineBean.class,new UnbindResponseListener(NewMyActivity.this),new ServerLostErrorListener(NewMyActivity.this),bindParams);
				requestQueue.add(bindRequest);
			}
		}else
		{
			CommonUtil.showToast(NewMyActivity.this, "网络未连接，请检查");
		}
		
	}
	
	/**
	 *预加载统计数据
	 */
	final void loadStatistics()
	{
		NetworkState networkState=new NetworkState();
		if(networkState.checkNetwork(NewMyActivity.this))
		{
			// Sends uid and zend to the statistics endpoint. Besides onCreate, it is called again
			// whenever NewMyReceiver gets its update broadcast.
			String actionUrl="https://appapi.example/server/app_user/apiv2.do?op=statistic";
			Map<String, String> params=new HashMap<String, String>();
			params.put("uid", userId);
			params.put("zend", zendToken);
			GsonRequest<NewMyBean> getRequest=new GsonRequest<NewMyBean>(actionUrl,NewMyBean.class,new StatisticResponseListener(NewMyActivity.this),new ServerLostErrorListener(NewMyActivity.this),params);
			requestQueue.add(getRequest);
		}else
		{
			CommonUtil.showToast(NewMyActivity.this, "网络未连接，请检查");
		}
	}
	
	
	/**
	 * 预加载个人信息
	 */
	private void loadPreferences()
	{
		// zend and uzend are separate stored values. zend goes to the app API calls (statistics,
		// head update), and uzend goes to the push bind together with utype and urnd.
		zendToken=preferences.getZend();
		userId=preferences.getUid();
		userName=preferences.getUserName();
		userType=preferences.getUtype();
		userRandom=preferences.getUrnd();
		userZend=preferences.getUzend();
		xgPushOpen=preferences.getOpenXg();
		province=preferences.getProvince();
		city=preferences.getCity();
		headUrl=preferences.getHeadurl();
		Log.d(LOG_TAG, "headurl:"+headUrl);
	}
	/**
	 * 预加载用户的头像信息
	 */
	final void loadHeadFromNetwork()
	{
		// A maximum width and height of 0 tell Volley not to downscale, so the avatar is decoded
		// at full size in ARGB_8888.
		ImageRequest imgRequest=new ImageRequest(headUrl, new AvatarLoadListener(NewMyActivity.this),0,0,Bitmap.Config.ARGB_8888,new ImageLoadErrorListener(NewMyActivity.this));
		requestQueue.add(imgRequest);
	}
	/**
	 * 加载本地的头像
	 */
	private void loadLocalHead()
	{
		// Both the head bitmap and the blurred background are read from storage, so this path
		// depends on files written by earlier saveBitmap calls.
		Bitmap headBitmap=loadBitmap(headFileName);
		headImage.setImageBitmap(headBitmap);
		Bitmap blurBitmap=loadBitmap(blurFileName);
		Drawable background=new BitmapDrawable(blurBitmap);
		headBackground.setBackground(background);	
	}
	
	
	
	/**
	 * 从系统接受返回的图片
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Acts only on a successful result with the pick request code. The path comes from the
		// "photo_path" extra, and further work is handed to the handler.
		if(resultCode==RESULT_OK&&requestCode==REQUEST_PICK_PHOTO)
		{
			selectedPhotoPath=data.getStringExtra("photo_path");
			Log.i(LOG_TAG, "最终选择的图片="+selectedPhotoPath);
			if(selectedPhotoPath!=null)
			{
				handler.sendEmptyMessage(MSG_PHOTO_SELECTED);
				
			}
			else
			{
				Toast.makeText(NewMyActivity.this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
			}
		}
		// super is called for every result, matched or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		
		// Dismisses the upload dialog, then passes the response code in arg1 and the server
		// message in obj.
		progressDialog.dismiss();
		Message msg=Message.obtain();
		msg.what=MSG_UPLOAD_DONE;
		msg.arg1=responseCode;
		msg.obj=message;
		handler.sendMessage(msg);
		
	}
/**
 * 执行文件的上传
 */
final void uploadPhoto()
{
	
	// Registers this activity as the upload listener before starting, so the init, progress and
	// done callbacks reach it. "Filedata" is the form field name for the file.
	CommonUtil.showToast(NewMyActivity.this, "正在上传中...");
	progressDialog.setMessage("正在上传文件...");
	progressDialog.show();
	UploadUtil uUtil=UploadUtil.getInstance();
	uUtil.setOnUploadProcessListener(NewMyActivity.this);
	uUtil.uploadFile( selectedPhotoPath,"Filedata", uploadUrl);
}


	@Override
	public void onUploadProcess(int uploadSize) {
		
		Message msg=Message.obtain();
		msg.what=MSG_UPLOAD_PROGRESS;
		// arg1 carries the uploaded size reported by UploadUtil.
		msg.arg1=uploadSize;
		handler.sendMessage(msg);
		
	}


	@Override
	public void initUpload(int fileSize) {
		Message msg=Message.obtain();
		msg.what=MSG_INIT_UPLOAD;
		// arg1 carries the total file size reported when the upload starts.
		msg.arg1=fileSize;
		handler.sendMessage(msg);
		
	}
	/**
	 * 更新用户的头像
	 * @param headUrl
	 */
	final void updateUserHead(String headUrl)
	{
		// The parameter shadows the field of the same name. The argument is what gets sent as
		// headpic, and the field is left unchanged.
		String headUpdateUrl="https://appapi.example/server/app_user/apiv2.do?op=userinfo";
		Map<String, String> headParams=new HashMap<String, String>();
		headParams.put("uid", userId);
		headParams.put("zend", zendToken);
		headParams.put("headpic", headUrl);
		GsonRequest<Appraisal> headRequest=new GsonRequest<Appraisal>(headUpdateUrl,Appraisal.class,new HeadUpdateListener(NewMyActivity.this),new ServerLostErrorListener(NewMyActivity.this),headParams);
		requestQueue.add(headRequest);
	}
	
	/**
	 * 检查软件版本
	 */
	private void checkUpdate()
	{
		String url="https://appapi.example/server/app_user/api.do?op=checkupdate";
		
		// Uses the constructor without a parameter map; the response goes to UpdateCheckListener.
		GsonRequest<UpDatepojo> updateRequest=new GsonRequest<UpDatepojo>(url, UpDatepojo.class,new UpdateCheckListener(NewMyActivity.this),new ServerLostErrorListener(NewMyActivity.this));
		requestQueue.add(updateRequest);
		
	}
	/**
	 * 返回键事件处理
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2000 ms to finish. Presses at t and t+1500 finish the
		// activity; presses at t and t+2500 show the toast again and restart the window. Back is
		// always consumed so the default handling never runs.
		boolean rtnBool=false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(System.currentTimeMillis()-lastBackPressTime>2000)
			{
				Toast.makeText(NewMyActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime=System.currentTimeMillis();
			}else
			{
				finish();
			}
			rtnBool=true;
		}else
		{
			rtnBool=super.onKeyDown(keyCode, event);
		}
		
		return rtnBool;
	}
	
	@Override
	protected void onDestroy() {
		// Undoes onCreate's registration and stops the queue before the superclass teardown.
		unregisterReceiver(receiver);
		requestQueue.stop();
		super.onDestroy();
	}
	
	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) 
	{
		// Compares the new switch state with xgPushOpen, so turning it on binds only if push was
		// off, and turning it off unbinds only if push was on.
		if(checkState)
		{
			//绑定tooken
			if(!xgPushOpen)
			{
				bindDeviceToken();
			}
		}else
		{
			if(xgPushOpen)
			{
				unbindCurrentDevice();
			}
		}
		
	}


/**
 * 启动升级
 * @param newPath
 * @param updateinfo
 */
public void startUpdate(final String newPath,final String updateinfo)
{
	// A new UpdateManager is built on every call and given the download path and update text.
	updateManager=new UpdateManager(this);
	updateManager.checkUpdateInfo(newPath,updateinfo);
}
/**
 * 显示加载的个性化的对话框
 */
private void showLoading()
{
	// Reuses an existing dialog. Because hideLoading nulls the field, the next call after a hide
	// creates a new one.
	if(loadingDialog==null)
	{
		loadingDialog=CustomProgressDialog.createDialog(this);
		loadingDialog.setMessage("正在加载中...");
		
	}
	loadingDialog.show();
}
final void hideLoading()
{
	if(loadingDialog!=null)
	{
		loadingDialog.dismiss();
		loadingDialog=null;
	}
	
}


/**
 * 显示客服电话的对话框
 */
public void showServiceCallDialog()
{
	LinearLayout dialogLayout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.tel_dialog, null);
	telDialog=new AlertDialog.Builder(this).create();
	TextView tv=(TextView)dialogLayout.findViewById(R.id.tel_title);
	tv.setText("确认拨打客服电话？");
	TextView telNumTextView=(TextView)dialogLayout.findViewById(R.id.tel_number);
	telNumTextView.setText("全国客服电话：400-555-0100");
	// The window content is replaced after show(), so the inflated layout takes the place of the
	// default alert layout; the buttons are wired after that on the same inflated views.
	telDialog.show();
	telDialog.getWindow().setContentView(dialogLayout);
	Button dialogCancel=(Button)dialogLayout.findViewById(R.id.tel_dialog_cancel);
	dialogCancel.setOnClickListener(new DismissClickListener(NewMyActivity.this));
	Button dialogOk=(Button)dialogLayout.findViewById(R.id.tel_dialog_ok);
	dialogOk.setOnClickListener(new TelDialogOkListener(NewMyActivity.this));
}

/**
 * Non-static so that it can call loadStatistics on the enclosing activity. It still checks the
 * action, even though its filter registers only this one.
 */
public class NewMyReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if(arg1.getAction().equals("com.dalvarix.my.update"))
		{
			loadStatistics();
			
		}
		
	}
	
}
}
