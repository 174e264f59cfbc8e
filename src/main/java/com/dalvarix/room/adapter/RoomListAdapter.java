/*
 * Binds RoomBean rows showing the title, area, promotion label, rank and image, each with reload,
 * top and share buttons. Reload shows a progress dialog and starts a RefreshRoomTask whose reply,
 * with what 2, reaches ReviseHandler, which closes the dialog. Share fills in the OnekeyShare
 * content and also sends device info through an AppLogTask with what 3. Top passes the room to the
 * host activity, which must be a RoomListActivity or a NewTopListActivity. uid and zend are read
 * once from the "config" preferences in the constructor.
 */
package com.dalvarix.room.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvarix.R;
import com.dalvarix.login.task.AppLogTask;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.room.task.RefreshRoomTask;
import com.dalvarix.room.view.NewTopListActivity;
import com.dalvarix.room.view.RoomListActivity;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.ShareContentCustomizeSina;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.Update;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseAdapter{
	
	/**
	 * Package-private so that ReviseHandler can show toasts with it.
	 */
	Context context = null;// 上下文
	private List<RoomBean> roomList = new ArrayList<RoomBean>();// 房间列表
	/**
	 * Kept between getView calls, so an istop value outside 0 to 3 keeps the label of the previous
	 * row drawn.
	 */
	private String topStatusText = null;
	
	private String uid = null;
	private String zend = null;
	
	Handler handler;
	
	private boolean busy = false;
	
	private CustomProgressDialog progressDialog = null;
	
	private String deviceId;	//手机deviceId
	private String versionName;	//版本号
	private String deviceModel;	//手机名称
	
	/**
	 * Passed to every AppLogTask.
	 */
	private final int type = 3;

	private String shareTitle;		//分享标题
	private String shareImageUrl;	//分享图片
	private String shareUrl;			//分享内容页链接
	
	/**
	 * Reassigned on every getView call; it holds only the row drawn most recently.
	 */
	@SuppressWarnings("deprecation")
	private ViewHolder holder;

	public RoomListAdapter(Context mcontext) {
		handler = new ReviseHandler(this);
		this.context = mcontext;
		
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading)// 设置图片正在加载的默认图片
				.showImageForEmptyUri(R.drawable.bg_imageload_null)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_imageload_error)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)	// ARGB_4444/ARGB_8888/RGB_565
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 得到图片(ImageView显示图片的精度一般为oom的,先缩小再把内存中的图片显示出来,较少消耗内存)/e.IN_SAMPLE_INT(消耗少)
				.build();// 构建完成
		
		// Runs after context is set, because the preferences are read through it.
		loadUserConfig();
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}
	/**
	 * Stores the reference without redrawing, so callers need notifyDataSetChanged to see the new
	 * rows.
	 */
	public void setRoomList(List<RoomBean> roomList){
		this.roomList = roomList;
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows and shows a toast on every call.
		int count = 0;
		if (roomList == null) {
			CommonUtil.showToast(context, "未获取到任何列表内容");
		} else {
			count = roomList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return roomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	/**
	 * One listener type serves all three buttons and picks the action from the clicked view's id,
	 * using the position fixed when it was bound.
	 */
	class RoomButtonListener implements View.OnClickListener{
		private int position;
		RoomButtonListener(int pos){
			position = pos;
		}
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_glroomlist_reload) {
				// ReviseHandler closes this dialog when the what 2 reply arrives.
				showProgress();
				int roomid = roomList.get(position).roomid;
				RefreshRoomTask refreshRoomTask = new RefreshRoomTask(handler.obtainMessage(2),uid,zend,roomid);
				refreshRoomTask.execute();
			} else if (v.getId() == R.id.btn_glroomlist_top) {
				String roomName = roomList.get(position).title;
				int roomid = roomList.get(position).roomid;
				// Any context other than RoomListActivity is cast to NewTopListActivity.
				if (context instanceof RoomListActivity) {
					((RoomListActivity) context).openInTop(roomName,roomid);
				} else {
					((NewTopListActivity) context).openRoom(roomName,roomid);
				}
			} else if (v.getId() == R.id.btn_glroomlist_share) {
				shareTitle = roomList.get(position).title;
				shareImageUrl = roomList.get(position).picurl;
				// The shared page address is built from the room id.
				shareUrl = "http://www.rooms.example/room/"+roomList.get(position).roomid +".html";
				
				sendDeviceInfo();
				
				// The SDK is initialised before every share, ahead of building OnekeyShare.
				ShareSDK.initSDK(context);
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权
				oks.disableSSOWhenAuthorize();
				
				// title标题，印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、来往（包括好友和动态）、人人网和QQ空间使用  
				oks.setTitle(shareTitle);
				// titleUrl QQ和QQ空间跳转链接
				oks.setTitleUrl(shareUrl);
				// text是分享文本，所有平台都需要这个字段  
				oks.setText("我的房间哦，大家都来看看吧。");
				//imageUrl（网络路径）：QQ空间、新浪微博、腾讯微博、易信、人人网分享和QQ分享支持此字段  
				oks.setImageUrl(shareImageUrl);
				//用于QQ和QQ空间分享  
				oks.setUrl(shareUrl);
				// comment是我对这条分享的评论，仅在人人网使用  
				oks.setComment("这是我的房间哦，朋友们都开看看吧。");  
				// site是分享此内容的网站名称，仅在QQ空间使用  
				oks.setSite("小屋房东助手");  
				// siteUrl是分享此内容的网站地址，仅在QQ空间使用  
				oks.setSiteUrl(shareUrl);  
	
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeSina());
				
				// 启动分享GUI  
				oks.show(context);
			}
		}
		
	}
	 
	/**
	 * New listeners on every bind, so a recycled row view, e.g. moved from position 0 to 12,
	 * reports 12.
	 */
	public void bindButtons(View convertView, int position) {
		Button reloadButton = (Button) convertView	.findViewById(R.id.btn_glroomlist_reload);
		reloadButton.setOnClickListener(new RoomButtonListener(position));
		
		Button topButton = (Button) convertView.findViewById(R.id.btn_glroomlist_top);
		topButton.setOnClickListener(new RoomButtonListener(position));
		
		Button shareButton = (Button) convertView.findViewById(R.id.btn_glroomlist_share);
		shareButton.setOnClickListener(new RoomButtonListener(position));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is replaced by the saved tag when a row view is recycled.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.roomlist_gl_item, null);
			
			holder.rankLayout = (LinearLayout) convertView.findViewById(R.id.ll_glroomlist_pm);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_glroomlist_title);
			holder.roomArea = (TextView) convertView.findViewById(R.id.item_glroomlist_fangbie);
			holder.tagView = (TextView) convertView.findViewById(R.id.item_glroomlist_tj);
			holder.rankView = (TextView) convertView.findViewById(R.id.item_glroomlist_pm);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_glroomlist);
			holder.reloadButton = (Button) convertView.findViewById(R.id.btn_glroomlist_reload);
			holder.topButton = (Button) convertView.findViewById(R.id.btn_glroomlist_top);
			holder.shareButton = (Button) convertView.findViewById(R.id.btn_glroomlist_share);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(this.roomList.get(position).title);
		
		holder.roomArea.setText(this.roomList.get(position).title2);
		
		//操作按钮显示与否
		if (roomList.get(position).status == 1) {
			// Only status 1 rooms show the top button and the rank.
			holder.topButton.setVisibility(View.VISIBLE);
			holder.rankLayout.setVisibility(View.VISIBLE);
		} else{
			holder.topButton.setVisibility(View.GONE);
			holder.rankLayout.setVisibility(View.GONE);
		}
		
		// istop 0 to 3 map to: not enabled, side top, showcase, both.
		int istop = this.roomList.get(position).istop; 
		if (istop == 0) {
			topStatusText = "未开通";
		} else if (istop == 1) {
			topStatusText = "右侧置顶";
		} else if (istop == 2) {
			topStatusText = "橱窗推荐";
		} else if (istop == 3) {
			topStatusText = "置顶+推荐";
		}
		holder.tagView.setText(topStatusText);
		
		String rank = String.valueOf(this.roomList.get(position).paiming);
		holder.rankView.setText(rank);
		
		// 设置图片图
		String picurl = this.roomList.get(position).picurl;
		// Loads asynchronously with the shared options, so a placeholder shows until the image
		// arrives.
		imageLoader.displayImage(picurl, holder.imageView, displayOptions,
				displayListener);
		
		// Buttons are bound again on every call, so recycled rows never keep stale positions.
		bindButtons(convertView,position);
		
		return convertView;
	}
	
	private LayoutInflater getInflater() {
		return null;
	}
	
	private class ViewHolder {
		public ImageView imageView;
		LinearLayout rankLayout;
		TextView titleView;
		TextView roomArea;
		TextView tagView;
		TextView rankView;
		Button reloadButton;
		Button topButton;
		Button shareButton;
	}
	
	// 图片加载
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions displayOptions;

	private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();

	private void loadUserConfig() {
		// 读取配置文件
		SharePreferenceUtil sharepreference = new SharePreferenceUtil(context, "config");
		this.zend = sharepreference.getZend();
		this.uid = sharepreference.getUid();
	}
	
	//向后台发送用户信息
	public void sendDeviceInfo() {
		// Collects the device id, app version and model, and sends them with a what 3 message that
		// ReviseHandler handles.
		deviceId = getDeviceId();
		Update update = new Update();
		versionName = update.getVerName(context);
		deviceModel = getDeviceModel();
		AppLogTask appLogTask = new AppLogTask(handler.obtainMessage(3), deviceId, versionName, deviceModel, type);
		appLogTask.execute();
	}
	
	/**
	 * 【获取手机唯一序列号IMEI】 - 适用于API level 4 or higher: 当应用程序在运行的时候，它可以通过以下代码获取当前设备的deviceid；
	 * **/
	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();

		return imei;
	}

	/**
	 * 获取手机型号
	 * **/
	private String getDeviceModel() {
		// For example the brand and model joined by one space.
		String phone = android.os.Build.BRAND + " " + android.os.Build.MODEL;

		return phone;
	}

	private int retryCount;

	/**
	 * Created once and reused until dismissProgress drops it.
	 */
	private void showProgress() {
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	/**
	 * Nulling the field makes the next showProgress create a fresh dialog.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
