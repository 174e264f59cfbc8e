/*
 * Loads one guest appraisal of a stay from the server and shows its order details, scores, text
 * and up to four feedback images. If the appraisal has not been answered yet, it also lets the
 * user write a reply and attach photos. onCreate reads the stored uid and zend values, builds a
 * Volley queue and the image options, and inflates the layout; loadAppraisal then posts the id
 * from AppraisalNewActivity.selectedAppraisalId, and showAppraisal fills the views from the reply.
 * Photos to attach sit in the shared Bimp.tempSelectBitmap list, filled by the camera result here
 * or by the album and gallery screens. On submit, each photo is uploaded in turn through
 * UploadUtil, stepped by uiHandler messages, and submitReappraisal then posts the text with up to
 * four returned image strings.
 */
package com.dalvarix.appraisal.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvarix.R;
import com.dalvarix.appraisal.util.Bimp;
import com.dalvarix.appraisal.util.FileUtils;
import com.dalvarix.appraisal.util.ImageItem;
import com.dalvarix.appraisal.util.PublicWay;
import com.dalvarix.appraisal.util.Res;
import com.dalvarix.appraisal.util.UploadUtil;
import com.dalvarix.appraisal.util.UploadUtil.OnUploadProcessListener;
import com.dalvarix.more.pojo.Appraisal;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.newapp.bean.AppraisalInfoBean;
import com.dalvarix.newapp.bean.AppraisalInfoDBean;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraisalNewDetailActivity extends BaseActivity implements
		OnClickListener, OnUploadProcessListener {
	private static final String LOG_TAG = "TAG";
	/**
	 * 添加图片按钮的图像
	 */
	public static Bitmap placeholderBitmap;
	private TextView idNumView,// 订单编号
			roomNameView,// 房名
			userNameView,// 住户姓名
			startTimeView,// 入住时间
			endTimeView,// 退房时间
			overallScoreView,// 总体评分
			roomScoreView,// 房屋设施
			hygieneScoreView,// 卫生情况
			serviceScoreView,// 服务配套
			pictureScoreView,// 照片真实度
			ratingView,// 留下点评
			myCommentView,// 点评回复
			feedbackImageHint;// "反馈图片"字样
	private ImageView othersImage1, // 反馈图\评回图
			othersImage2, // 反馈图\评回图
			othersImage3, // 反馈图\评回图
			othersImage4, // 反馈图\评回图
			myImage1, // 回反馈图
			myImage2, // 回反馈图
			myImage3, // 回反馈图
			myImage4; // 回反馈图
	private EditText myCommentInput;// 点评输入框
	private Button okButton, // 提交按钮
			 backButton; // 返回按钮
	private LinearLayout reviewedLayout, // 已点评区
			unreviewedLayout; // 未点评区
	private DisplayImageOptions displayOptions;// 配置显示
	ScrollView scrollView;// 点评返回数据区
	LinearLayout popupContent;// 弹窗布局
	/**
	 * Side length in pixels of each square appraisal image, set once in initViews and applied by
	 * displayImage.
	 */
	private int imageSize;// 图片的宽和高
	private Uri imageUri;
	LinearLayout loadLayout;// 加载区
	LinearLayout nullLayout;// 无数据区
	private String zendToken;// "zend"
	private String userId;// "uid"
	private RequestQueue requestQueue;// 请求队列。
	PopupWindow popupWindow = null;// 布局窗口
	MyActivityManager activityManager = MyActivityManager.getInstance();// 活动管理
	private String pendingTag = "";// 请求编号
	protected ImageLoader imageLoader = ImageLoader
			.getInstance();// 图片加载类
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadListener = new AnimateFirstDisplayListener();// 图片加载监听类。
	private int imageCount = 0;// 图片计数
	/**
	 * Strings returned by UploadUtil for photos that uploaded with the success code, in upload
	 * order; submitReappraisal sends only the first four.
	 */
	List<String> reappraisalImages = new ArrayList<String>();// 回评的图片地址
	private RelativeLayout othersImageContainer;// 反馈图区
	private RelativeLayout myImageContainer;// 回评图区
	private int screenWidth = 0;// 屏幕宽
	private List<String> imageUrls = new ArrayList<String>();// 点评反馈图片列表
	private List<String> reappraisalImageUrls = new ArrayList<String>();// 回复图片列表
	private String commentText;// 点评后提交的文字
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Index into Bimp.tempSelectBitmap of the photo being uploaded. MSG_UPLOAD_DONE advances it,
	 * and it goes back to 0 after the last photo finishes.
	 */
	private int uploadIndex = 0; // 用来记录上传图片的列表序号。
	private String uploadPath = null;
	ProgressDialog progressDialog;
	private static String UPLOAD_URL = "https://user2.rental.example/upload_2014.asp";
	/**
	 * Copied from the static field when the instance is built, so it holds whichever id was
	 * selected before this screen opened.
	 */
	String appraisalId = AppraisalNewActivity.selectedAppraisalId;// 点评编号。
	protected static final int MSG_START_UPLOAD = 1;
	protected static final int MSG_UPLOAD_DONE = 2;
	public static final int MSG_RESERVED = 3;
	private static final int MSG_UPLOAD_INIT = 4;
	private static final int MSG_UPLOAD_PROCESS = 5;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. Upload callbacks are turned into messages here, so the dialog and lists are
	 * changed only on that thread, wherever UploadUtil calls from.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Equals arg1 plus one, so in the progress case (imgnum - 1) is simply the reported
			// upload size.
			int imgnum = msg.arg1 + 1;

			switch (msg.what) {
			case MSG_START_UPLOAD:
				uploadImage();
				break;

			// Whether or not the upload succeeded, the chain moves on. With 3 photos, the reply
			// for index 0 gives 3 != 1, so a start message is queued and the index becomes 1
			// before that message runs. The reply for index 2 gives 3 == 3, so the index and
			// selection are reset, the dialog closes and the reply text is posted.
			case MSG_UPLOAD_DONE:
				if (msg.arg1 == UploadUtil.UPLOAD_SUCCESS_CODE) {
					reappraisalImages.add((String) msg.obj);
				}
				if (Bimp.tempSelectBitmap.size() == uploadIndex + 1) {
					uploadIndex = 0;
					Bimp.tempSelectBitmap.clear();
					progressDialog.dismiss();
					submitReappraisal();
				} else {
					// Sending before the increment is fine because the message runs only after
					// this call returns, when uploadImage reads the new index.
					uiHandler.sendEmptyMessage(MSG_START_UPLOAD);
					uploadIndex++;
				}
				Log.d(LOG_TAG, "the " + msg.arg1 + " has upload");
				break;

			case MSG_UPLOAD_PROCESS:
				int progress = (imgnum - 1) * 25 + (msg.arg1 / 4);
				progressDialog.setProgress(progress);
				break;
			// Sets the bar to 100 per selected photo, so 3 photos give a maximum of 300. It then
			// falls through to default, which does nothing.
			case MSG_UPLOAD_INIT:
				progressDialog.setMax(100 * Bimp.tempSelectBitmap.size());

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empties the shared photo selection so that photos picked on an earlier visit do not show
		// up in the grid or get uploaded.
		Bimp.tempSelectBitmap.clear();// 清空已选图片列表
		// Must run before loadAppraisal, because that request sends userId and zendToken.
		loadConfig();// 从配置中读取zendToken和userId.
		// 请求队列构造。
		requestQueue = Volley.newRequestQueue(this);
		buildImageOptions();// 建立图片显示选项。
		Res.init(this);
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registers this screen so the hardware back key, handled in onKeyDown, can finish it
		// together with the other listed activities.
		PublicWay.activityList.add(this);
		// Kept as a field because the photo popup is shown anchored to this root view.
		rootView = getLayoutInflater().inflate(R.layout.activity_appraisal, null);
		setContentView(rootView);
		imageUrls.clear();
		reappraisalImageUrls.clear();
		initViews();
		// Runs after initViews, because the response handler writes straight into the views found
		// there.
		loadAppraisal(AppraisalNewActivity.selectedAppraisalId);
	}


	/**
	 * 图片显示选项
	 */
	private void buildImageOptions() {
		// RGB_565 stores two bytes per pixel, and IN_SAMPLE_INT shrinks images by a whole-number
		// sample factor while decoding. Both keep memory down for the four-per-row thumbnails.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading) // 下载预览图
				.showImageForEmptyUri(R.drawable.bg_imageload_null) // URL为空时显示的图片
				.showImageOnFail(R.drawable.bg_imageload_error) // 加载图失败显示的图片
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 图像的配置文件
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).build();
	}


	View rootView;// 根布局

	/**
	 * 响应控件布局
	 */
	public void initViews() {
		// window初始化相关显示 。弹出窗口显示参数设置
		popupWindow = new PopupWindow(this);

		// 弹出窗口的显示内容响应布局
		View view = getLayoutInflater()
				.inflate(R.layout.item_popupwindows, null);
		popupContent = (LinearLayout) view.findViewById(R.id.ll_popup);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Giving the popup a background drawable lets outside touches and the back key dismiss it,
		// together with the focusable and outside-touchable flags.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);// 设置获取焦点
		popupWindow.setOutsideTouchable(true);// 获取外部触摸事件
		popupWindow.setContentView(view);// 设置窗口内容
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button cameraButton = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button albumButton = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		// 弹出照相或从图库中选择图片的窗口响应事件。
		parent.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		cameraButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				openCamera();
				popupWindow.dismiss();
			}
		});
		// The album screen fills Bimp.tempSelectBitmap directly; the grid picks up the change when
		// onRestart refreshes the adapter.
		albumButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(AppraisalNewDetailActivity.this,
						AlbumActivity.class));
				popupWindow.dismiss();

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		imageGrid = (GridView) findViewById(R.id.gv_appraisal_fd);
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new PublishedImageAdapter(this);
		imageAdapter.refresh();
		imageGrid.setAdapter(imageAdapter);
		// The cell whose position equals the number of selected photos is the add cell and opens
		// the popup at the bottom. Every other cell opens GalleryActivity with that photo's index
		// under "ID". For example, with 2 photos the grid has 3 cells and only cell 2 opens the
		// popup. With 9 photos getCount returns 9, so no add cell exists.
		imageGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				imageAdapter.setSelectedPosition(position);
				imageAdapter.notifyDataSetInvalidated();

				if (position == Bimp.tempSelectBitmap.size()) {
					// 点击添加图片时弹出选择窗口
					popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(AppraisalNewDetailActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});


		idNumView = (TextView) findViewById(R.id.tv_appraisal_idnum);
		roomNameView = (TextView) findViewById(R.id.tv_appraisal_roomname);
		userNameView = (TextView) findViewById(R.id.tv_appraisal_username);
		startTimeView = (TextView) findViewById(R.id.tv_appraisal_stime);
		endTimeView = (TextView) findViewById(R.id.tv_appraisal_etime);
		overallScoreView = (TextView) findViewById(R.id.tv_appraisal_all);
		roomScoreView = (TextView) findViewById(R.id.tv_appraisal_zh);
		hygieneScoreView = (TextView) findViewById(R.id.tv_appraisal_hj);
		serviceScoreView = (TextView) findViewById(R.id.tv_appraisal_fw);
		pictureScoreView = (TextView) findViewById(R.id.tv_appraisal_tp);
		ratingView = (TextView) findViewById(R.id.tv_appraisal_upj);
		myCommentView = (TextView) findViewById(R.id.tv_appraisal_mypj);
		feedbackImageHint = (TextView) findViewById(R.id.tv_appraisal_fkimgshow);
		othersImage1 = (ImageView) findViewById(R.id.img_appraisal_one);
		othersImage1.setVisibility(View.GONE);
		othersImage2 = (ImageView) findViewById(R.id.img_appraisal_two);
		othersImage2.setVisibility(View.GONE);
		othersImage3 = (ImageView) findViewById(R.id.img_appraisal_three);
		othersImage3.setVisibility(View.GONE);
		othersImage4 = (ImageView) findViewById(R.id.img_appraisal_four);
		othersImage4.setVisibility(View.GONE);
		myImage1 = (ImageView) findViewById(R.id.img_appraisal_myone);
		myImage1.setVisibility(View.GONE);
		myImage2 = (ImageView) findViewById(R.id.img_appraisal_mytwo);
		myImage2.setVisibility(View.GONE);
		myImage3 = (ImageView) findViewById(R.id.img_appraisal_mythree);
		myImage3.setVisibility(View.GONE);
		myImage4 = (ImageView) findViewById(R.id.img_appraisal_myfour);
		myImage4.setVisibility(View.GONE);
		reviewedLayout = (LinearLayout) findViewById(R.id.ll_appraisal_yihui);
		reviewedLayout.setVisibility(View.GONE);
		unreviewedLayout = (LinearLayout) findViewById(R.id.ll_appraisal_weihui);
		unreviewedLayout.setVisibility(View.GONE);
		loadLayout = (LinearLayout) findViewById(R.id.ll_appraisal_load);
		nullLayout = (LinearLayout) findViewById(R.id.ll_appraisal_null);
		scrollView = (ScrollView) findViewById(R.id.sv_appraisal_content);
		othersImageContainer = (RelativeLayout) findViewById(R.id.rl_appraisal_image);
		othersImageContainer.setOnClickListener(this);
		myImageContainer = (RelativeLayout) findViewById(R.id.rl_appraisal_myimage);
		myImageContainer.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_appraisal_back);
		backButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_appraisal_ok);
		okButton.setOnClickListener(this);
		myCommentInput = (EditText) findViewById(R.id.et_appraisal_mypj);

		// 获取参数
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Leaves 52dp for margins and splits the rest into four columns. A 1080 px wide screen at
		// density 3 gives (1080 - 156) / 4 = 231 px.
		imageSize = (screenWidth - dip2px(this, 52)) / 4;

	}

	/**
	 * Converts dp to pixels by multiplying by the density; adding 0.5 before truncating rounds to
	 * the nearest pixel. For example, 20dp at density 2.625 gives 52.5 + 0.5 = 53.
	 */
	public static int dip2px(Context ctx, float dpValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public String nullToEmpty(String str) {
		String code = null;
		if (str == null) {
			code = "";
		} else {
			for (int i = str.length() - 1; i > 0; i--) {
				str.charAt(i);
			}
		}
		return code;
	}

	private GridView imageGrid;
	PublishedImageAdapter imageAdapter;

	/**
	 * Redraws the grid when coming back from another screen, so photos chosen elsewhere through
	 * Bimp.tempSelectBitmap appear.
	 */
	@Override
	protected void onRestart() {
		imageAdapter.refresh();
		super.onRestart();
	}

	/**
	 * 打开相机拍照
	 */
	public void openCamera() {
		// No output URI is given, so the camera hands back a small bitmap in the "data" extra,
		// which onActivityResult reads.
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		startActivityForResult(i, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			// Accepts a shot only when the capture succeeded and fewer than 9 photos are selected,
			// the same cap the grid's getCount uses.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bitmap, fileName);
				// 没有返回地址时先把照片存入媒体库
				Cursor cursor = managedQuery(data.getData() != null ? data.getData()
						: Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null)),
						new String[] { "_data" }, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				String imagePath = cursor.getString(columnIndex);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bitmap);
				Log.d(LOG_TAG, "图片路径" + data.getData());
				takePhoto.setImagePath(imagePath);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (PublicWay.activityList.get(i) != null) {
					PublicWay.activityList.get(i).finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	@SuppressLint("HandlerLeak")
	public class PublishedImageAdapter extends BaseAdapter {

		private LayoutInflater inflater; // 动态布局映射
		private boolean editing;

		public PublishedImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * 是否在编辑状态
		 */
		public boolean isEditing() {
			return editing;
		}

		/**
		 * 设置编辑状态
		 */
		public void setEditing(boolean editing) {
			this.editing = editing;
		}

		/**
		 * Calls notifyDataSetChanged so the grid re-reads the shared selection list and redraws.
		 */
		public void refresh() {

			reloadImagesInBackground();
			notifyDataSetChanged();

		}

		/**
		 * For example, 4 selected photos give 5 cells (4 photos plus the add cell), while exactly
		 * 9 gives 9 cells and no add cell.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}

			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Reuses recycled cells through the ViewHolder stored as the view tag. The cell at index
		 * size shows the add icon, and every earlier index shows that photo's bitmap.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// Hides the add cell when the number of selected photos equals PublicWay.num.
				if (position == PublicWay.num) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {

				holder.imageView.setImageBitmap(Bimp.tempSelectBitmap
						.get(position).getBitmap());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView imageView;
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void reloadImagesInBackground() {
			new Thread(new Runnable() {

				public void run() {
				}
			}).start();
		}
	}

	/**
	 * 请求从服务器上得到点评信息
	 * 
	 * @param id
	 *            点评编号。
	 */
	public void loadAppraisal(String id) {
		String url = "https://appapi.rental.example/server/app_user/apiv2.do?op=appraise_info";
		Map<String,String> map = new HashMap<String, String>();
		map.put("uid",userId);
		map.put("zend",zendToken);
		map.put("i_id",id);
		GsonRequest<AppraisalInfoBean> request = new GsonRequest<AppraisalInfoBean>(url, AppraisalInfoBean.class, new Listener<AppraisalInfoBean>() {
			@Override
			public void onResponse(AppraisalInfoBean appraisalInfoBean) {
				loadLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);

				// Only STATUS_0 reveals the content; statuses 1 and 2 get fixed login messages,
				// and any other status is turned into text by CommonUtil.showMesg.
				if (Pub.STATUS_0.equals(appraisalInfoBean.status)) {
					scrollView.setVisibility(View.VISIBLE);
					showAppraisal(appraisalInfoBean.info);
				} else if (Pub.STATUS_1.equals(appraisalInfoBean.status)) {// 暂未登录
					CommonUtil.showToast(AppraisalNewDetailActivity.this, "暂未登录");
				} else if (Pub.STATUS_2.equals(appraisalInfoBean.status)) {// zend和uid过期或者非法
					CommonUtil.showToast(AppraisalNewDetailActivity.this, "登录信息过期或者非法，请重新登录");
				} else {
					CommonUtil.showToast(AppraisalNewDetailActivity.this,
							CommonUtil.showMesg(appraisalInfoBean.status));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				CommonUtil.showToast(AppraisalNewDetailActivity.this,
						CommonUtil.showMesg(Pub.STATUS_6));
			}
		}, map);
		requestQueue.add(request);
	}

	/**
	 * Reads the session values from the "config" preferences; they are sent unchanged with both
	 * requests.
	 */
	private void loadConfig() {
		SharePreferenceUtil spu = new SharePreferenceUtil(this,
				"config");
		zendToken = spu.getZend();
		userId = spu.getUid();
	}

	/**
	 * 显示房客点评内容
	 * 
	 * @param rb
	 *            点评数据结构
	 */
	private void showAppraisal(AppraisalInfoDBean rb) {

		// 订单编号
		if (rb.ordernum != null && !rb.ordernum.equals("")) {
			idNumView.setText(rb.ordernum);
		} else {
			idNumView.setText("无");
		}
		// 房源
		roomNameView.setText(rb.title);
		// 房客
		userNameView.setText(rb.username);
		// 入住时间
		startTimeView.setText(rb.start_date);
		// 退房时间
		endTimeView.setText(rb.end_date);
		// 房客点评
		ratingView.setText(rb.pingyu);
		// 总评
		String overallText = "";
		if (rb.ping == 1) {
			overallText = "差评";
		} else if (rb.ping == 2) {
			overallText = "中评";
		} else if (rb.ping == 3) {
			overallText = "好评";
		}
		overallScoreView.setText(overallText);
		// 房屋设施
		roomScoreView.setText(scoreText(rb.sheshi));
		// 卫生情况
		hygieneScoreView.setText(scoreText(rb.weisheng));
		// 服务配套
		serviceScoreView.setText(scoreText(rb.fuwu));
		// 照片真实度
		pictureScoreView.setText(scoreText(rb.tupian));

		// 反馈图片数量大于0时，直接调取showAppraisalImage()，显示相应的反馈图片
		if (rb.images == null || rb.images.size() == 0) {
			feedbackImageHint.setVisibility(View.INVISIBLE);// 让反馈图字样消失
			othersImageContainer.setVisibility(View.GONE);
		} else {
			feedbackImageHint.setVisibility(View.VISIBLE);
			othersImageContainer.setVisibility(View.VISIBLE);// 有反馈图时让图片区可见
			if (rb.images.size() == 1) {
				othersImage1.setVisibility(View.VISIBLE);
			} else if (rb.images.size() == 2) {
				othersImage1.setVisibility(View.VISIBLE);
				othersImage2.setVisibility(View.VISIBLE);
			} else if (rb.images.size() == 3) {
				othersImage1.setVisibility(View.VISIBLE);
				othersImage2.setVisibility(View.VISIBLE);
				othersImage3.setVisibility(View.VISIBLE);
			} else if (rb.images.size() == 4) {
				othersImage1.setVisibility(View.VISIBLE);
				othersImage2.setVisibility(View.VISIBLE);
				othersImage3.setVisibility(View.VISIBLE);
				othersImage4.setVisibility(View.VISIBLE);
			}
			// Replaces the list with the server's, which onClick later passes to the image viewer
			// when the feedback area is tapped.
			imageUrls = rb.images;
			for (int i = 0; i < imageUrls.size(); i++) {
				showAppraisalImage(i, imageUrls.get(i));
			}
		}

		// 已回评时显示回评图片，并且回评回复区可见。
		// 未回评时回评回复区不可见。
		if (rb.isreping == true) {
			reviewedLayout.setVisibility(View.VISIBLE);
			unreviewedLayout.setVisibility(View.GONE);
			myCommentView.setText(rb.repingyu);
			if (rb.reimages == null || rb.reimages.size() == 0) {
				myImageContainer.setVisibility(View.GONE);
			} else {
				if (rb.reimages.size() == 1) {
					myImage1.setVisibility(View.VISIBLE);
				} else if (rb.reimages.size() == 2) {
					myImage1.setVisibility(View.VISIBLE);
					myImage2.setVisibility(View.VISIBLE);
				} else if (rb.reimages.size() == 3) {
					myImage1.setVisibility(View.VISIBLE);
					myImage2.setVisibility(View.VISIBLE);
					myImage3.setVisibility(View.VISIBLE);
				} else if (rb.reimages.size() == 4) {
					myImage1.setVisibility(View.VISIBLE);
					myImage2.setVisibility(View.VISIBLE);
					myImage3.setVisibility(View.VISIBLE);
					myImage4.setVisibility(View.VISIBLE);
				}
			}
			// A null list becomes an empty ArrayList, so the loop below and the viewer intent in
			// onClick always get a list.
			reappraisalImageUrls = rb.reimages != null ? rb.reimages : new ArrayList<String>();
			for (int i = 0; i < reappraisalImageUrls.size(); i++) {
				showReappraisalImage(i, reappraisalImageUrls.get(i));
			}
		} else {
			unreviewedLayout.setVisibility(View.VISIBLE);
			reviewedLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 翻译对应的评分值
	 * 
	 * @param sc
	 *            评分值
	 * @return 评分等级
	 */
	private String scoreText(int sc) {
		String str = "";
		if (sc == 1) {
			str = "1分非常差";
		} else if (sc == 2) {
			str = "2分比较差";
		} else if (sc == 3) {
			str = "3分一般般";
		} else if (sc == 4) {
			str = "4分比较好";
		} else if (sc == 5) {
			str = "5分非常好";
		}
		return str;
	}

	/**
	 * 响应对应的控件的事件
	 * 
	 * @param v
	 *            事件对应的控件。
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_appraisal_back) {
			onBackPressed();
		} else if (v.getId() == R.id.btn_appraisal_ok) {
			commentText = myCommentInput.getText().toString();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			myCommentInput.setCursorVisible(false);// 失去光标
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏软键盘

			if (commentText.length() <= 2) {
				CommonUtil.showToast(this, "请在多说一些吧");
			} else if (commentText.length() >= 250) {
				CommonUtil.showToast(this, "您说的太多了，精简一些");
			} else {
				submitAppraisal();
			}
		} else if (v.getId() == R.id.rl_appraisal_image) {
			Intent intent = new Intent(this,
					AppraisalNewImageActivity.class);
			intent.putStringArrayListExtra("UrlList", (ArrayList<String>) imageUrls);
			startActivity(intent);
		} else if (v.getId() == R.id.rl_appraisal_myimage) {
			Intent intent = new Intent(this,
					AppraisalNewImageActivity.class);
			intent.putStringArrayListExtra("UrlList",
					(ArrayList<String>) reappraisalImageUrls);
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley dispatchers so queued requests are not processed after the screen is
		// gone.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * 显示反馈图片。
	 * 
	 * @param i
	 *            序号。
	 * @param imgurl
	 *            图片地址。
	 */
	private void showAppraisalImage(int i, String imgurl) {
		if (i == 0) {
			displayImage(imgurl, othersImage1);
		} else if (i == 1) {
			displayImage(imgurl, othersImage2);
		} else if (i == 2) {
			displayImage(imgurl, othersImage3);
		} else if (i == 3) {
			displayImage(imgurl, othersImage4);
		} else {
			Log.d("TAG", "多余的房客未抓取。");
		}
	}

	/**
	 * 显示回评图片。
	 * 
	 * @param i
	 *            序号。
	 * @param imgurl
	 *            图片地址。
	 */
	private void showReappraisalImage(int i, String imgurl) {
		if (i == 0) {
			displayImage(imgurl, myImage1);
		} else if (i == 1) {
			displayImage(imgurl, myImage2);
		}  else if (i == 2) {
			displayImage(imgurl, myImage3);
		} else if (i == 3) {
			displayImage(imgurl, myImage4);
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param imgurl
	 * @param imageView
	 */
	private void displayImage(String imgurl, ImageView imageView) {
		// Resizes the view to an imageSize square before loading, so every thumbnail matches the
		// four-column layout.
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = imageSize;
		lp.width = imageSize;
		imageView.setLayoutParams(lp);
		imageLoader.displayImage(imgurl, imageView, displayOptions,
				imageLoadListener);
	}

	/**
	 * 上传图片
	 */
	final void uploadImage() {
		// UploadUtil comes from getInstance, so the listener is set again before each upload. Each
		// call sends the file of the photo at uploadIndex as form field "Filedata".
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		uploadUtil.uploadFile(Bimp.tempSelectBitmap.get(uploadIndex).imagePath, "Filedata", UPLOAD_URL);
	}



	@Override
	public void onUploadDone(int responseCode, String message) {

		progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = MSG_UPLOAD_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;

		uiHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {

		Message msg = Message.obtain();
		msg.what = MSG_UPLOAD_PROCESS;
		msg.arg1 = uploadSize;

		uiHandler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = MSG_UPLOAD_INIT;
		msg.arg1 = fileSize;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 提交点评
	 */
	final void submitAppraisal() {

		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
			Log.d(LOG_TAG, "getUploadFor 中获取 imagenum:" + uploadIndex);
			uploadPath = Bimp.tempSelectBitmap.get(uploadIndex).imagePath;
			Log.d(LOG_TAG, "上传获取到的picPath：" + uploadPath);
		}

		if (uploadPath != null && Bimp.tempSelectBitmap.size() > 0) {
			showUploadDialog();
			//开始上传。
			uiHandler.sendEmptyMessage(MSG_START_UPLOAD);
		} else if(Bimp.tempSelectBitmap.size() == 0){
			submitReappraisal();
		} else {
			CommonUtil.showToast(this, "上传的文件路径出错!");
		}

	}

	/**
	 * A new non-cancelable dialog is made for each submit, so the user cannot dismiss it while the
	 * chain runs; uiHandler later updates its maximum and progress.
	 */
	private void showUploadDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置水平进度条
		progressDialog.setTitle("评价上传");// 设置标题
		progressDialog.setMessage(" 图片上传中...");// 设置水平进度条的提示信息
		progressDialog.setIcon(R.drawable.applogo);// 设置提示图标
		progressDialog.setProgress(100);// 设置水平进度条的当前进度
		progressDialog.setIndeterminate(false);// 设置进度条是否明确
		progressDialog.setCancelable(false);
		progressDialog.show();

	}


	/**
	 * 提交回评
	 */
	final void submitReappraisal() {
		String url = "https://appapi.rental.example/server/app_user/apiv2.do?op=reappraise";
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", userId);
		map.put("zend", zendToken);
		map.put("id", appraisalId);
		map.put("repingyu", commentText);

		if (reappraisalImages.size() >= 1) {
			map.put("images1", reappraisalImages.get(0));
		}
		if (reappraisalImages.size() >= 2) {
			map.put("images2", reappraisalImages.get(1));
		}
		if (reappraisalImages.size() >= 3) {
			map.put("images3", reappraisalImages.get(2));
		}
		if (reappraisalImages.size() >= 4) {
			map.put("images4", reappraisalImages.get(3));
		}

		GsonRequest<Appraisal> request = new GsonRequest<Appraisal>(url,
				Appraisal.class, new Listener<Appraisal>() {
					@Override
					public void onResponse(Appraisal appraisalBean) {

						if (Pub.STATUS_0.equals(appraisalBean.status)) {
							AppraisalNewActivity.needsReload = true;
							Pub.setNewHouseguestMessages(false);
							Pub.setNewServiceMessages(false);
							Pub.setNewSystemMessages(false);
							finish();
						} else if (Pub.STATUS_1.equals(appraisalBean.status)) {// 暂未登录
							CommonUtil.showToast(
									AppraisalNewDetailActivity.this,
									"暂未登录");
						} else if (Pub.STATUS_2.equals(appraisalBean.status)) {// zend和uid过期或者非法
							CommonUtil.showToast(
									AppraisalNewDetailActivity.this,
									"登录信息过期或者非法，请重新登录");
						} else {
							CommonUtil.showToast(
									AppraisalNewDetailActivity.this,
									CommonUtil.showMesg(appraisalBean.status));
						}

						// Runs for every parsed response, whatever the status, so the selection is
						// emptied even when the server rejects the reply.
						Bimp.tempSelectBitmap.clear();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

						CommonUtil.showToast(
								AppraisalNewDetailActivity.this,
								CommonUtil.showMesg(Pub.STATUS_6));
					}
				}, map);
		requestQueue.add(request);
	}

}
