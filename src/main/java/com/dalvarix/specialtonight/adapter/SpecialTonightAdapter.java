/*
 * Feeds the room list to the activity's list view and lets each row's switch button change that
 * room's state on the server. getView fills recycled rows through a holder and rebinds the switch
 * listener, which either opens a confirm dialog first or sends the change at once. updateStatus
 * posts the change with the uid and zend read from the "config" preferences, showing a progress
 * dialog that OpenSuccessListener or OpenErrorListener closes; a success makes the activity
 * reload. roomId and confirmDialog are shared with the confirm dialog's listeners in this package.
 */
package com.dalvarix.specialtonight.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalvarix.R;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.newapp.bean.STRoomHolder;
import com.dalvarix.specialtonight.pojo.OpenBean;
import com.dalvarix.specialtonight.pojo.STBean;
import com.dalvarix.specialtonight.view.SpecialTonightActivity;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTonightAdapter extends BaseAdapter {
	
	 SpecialTonightActivity activity = null;
	 /**
	  * Replaced whole by setItems; the activity passes its own list, so rows it appends show after
	  * notifyDataSetChanged.
	  */
	 private List<STBean> items = new ArrayList<STBean>();
	 private boolean showAll = false;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	 private DisplayImageOptions displayOptions;
	 private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();
	 private CustomProgressDialog progressDialog = null;
	 private RequestQueue requestQueue;
	 private SharePreferenceUtil preferences;
	 private String zend;
	 private String uid;
	 /**
	  * Created anew by each showConfirmDialog call; the confirm listeners dismiss whichever dialog
	  * is current.
	  */
	 Dialog confirmDialog;
	 /**
	  * Room chosen when the confirm dialog opened; ConfirmOkListener reads it later, since the
	  * dialog's listeners hold no position of their own.
	  */
	 int roomId;
	      
	 /**
	  * The request queue and preferences are set here because updateStatus needs both. Images are
	  * cached in memory and on disk and decoded as RGB_565 with integer subsampling.
	  */
	 public SpecialTonightAdapter(SpecialTonightActivity activity){
		 this.activity = activity;
		 requestQueue = Volley.newRequestQueue(activity);
		 loadPreferences();
		 this.displayOptions = new DisplayImageOptions.Builder()
         .showImageOnLoading(R.drawable.bg_loading)
			.showImageForEmptyUri(R.drawable.bg_imageload_null)
			.showImageOnFail(R.drawable.bg_imageload_error)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	 }

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public void setItems(List<STBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
    
	/**
	 * Removes the row from the shared list and redraws at once; position must be within the list.
	 */
	public void removeItem(int position){
	    items.remove(position);
	    this.notifyDataSetChanged();
	}
	
	/**
	 * Reuses convertView when given and reads its views from the STRoomHolder tag, so findViewById
	 * runs only when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		STRoomHolder holder = null;
		if (convertView == null) {  
	        holder = new STRoomHolder();
	        convertView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_specialtonight, null);
	        holder.tv_title = (TextView)convertView.findViewById(R.id.tv_stroom_item_roomname);
	        holder.img_room = (ImageView)convertView.findViewById(R.id.img_stroom_item_room);
	        holder.tv_yj = (TextView)convertView.findViewById(R.id.tv_stroom_item_yj);
	        holder.tv_tj = (TextView)convertView.findViewById(R.id.tv_stroom_item_tj);
	        holder.img_btn = (ImageButton)convertView.findViewById(R.id.img_stroom_item);
	        convertView.setTag(holder);  
	    } else {  
	        holder = (STRoomHolder)convertView.getTag();  
	    }
			// title2 wins when it has text; a null or empty title2 falls back to title.
			if(items.get(position).title2==null||items.get(position).title2.equals("")){
				holder.tv_title.setText(items.get(position).title);
			}else{
				holder.tv_title.setText(items.get(position).title2);
			}
			holder.tv_yj.setText(items.get(position).today_priceday);
			holder.tv_tj.setText(items.get(position).today_priceday_discount);
			// is_today 1 shows the on drawable; any other value shows the off drawable.
			if(items.get(position).is_today==1){
				holder.img_btn.setBackgroundResource(R.drawable.switch_on);
			}else{
				holder.img_btn.setBackgroundResource(R.drawable.switch_off);
			}
		final String picUrl = items.get(position).picurl;
		imageLoader.displayImage(picUrl, holder.img_room, this.displayOptions, this.displayListener);
		// Rebound on every call because a recycled row would otherwise keep the listener for the
		// position it showed before.
		bindClick(convertView, position);
		return convertView;
	}

	public void bindClick(View itemView, int position) {
		
		ImageButton btn = (ImageButton)itemView.findViewById(R.id.img_stroom_item);
		btn.setOnClickListener(new RoomClickListener(position));
	}
	
	/**
	 * Keeps the position captured at bind time and reads the room from items when clicked. A row
	 * with is_today 0 stores its room id and opens the confirm dialog, whose OK sends status 1.
	 * Any other is_today sends status 2 at once, with no confirmation.
	 */
	class RoomClickListener implements View.OnClickListener {
		private int position;
		
		RoomClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			int roomid = items.get(position).roomid; 
			if(items.get(position).is_today==0){
				roomId = roomid;
				showConfirmDialog();
			}else{
				updateStatus(roomid,2);
			}
			
		}
		
	}
	
	/**
	 * Created lazily; dismissProgress drops it, so each request after a reply gets a new dialog.
	 */
	private void showProgress(){
	    if (progressDialog == null) {
	        progressDialog = CustomProgressDialog.createDialog(activity);
	        progressDialog.setMessage("\u8bf7\u7a0d\u5019...");
	    }
	    progressDialog.show();
    }
	
	/**
	 * Called by both Open listeners; nulling the field makes a second call do nothing.
	 */
	final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
	
	/**
	 * Posts the room id as i_id and the new state as status, together with the stored uid and
	 * zend. The progress dialog stays up until one of the two listeners runs.
	 */
	public void updateStatus(int rid,int status){
	    this.showProgress();
	    String url = "https://appapi.lodging.example/server/app_user/apiv2.do?op=tonightv2";
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("uid", uid);
	    params.put("zend", this.zend);
	    params.put("i_id", rid+"");
	    params.put("status", status+"");
	    GsonRequest<OpenBean> request = new GsonRequest<OpenBean>(url, 
        		OpenBean.class,
        		new OpenSuccessListener(this),
        		new OpenErrorListener(this),params);
        this.requestQueue.add(request);
	}
	
	/**
	 * Read once at construction, so a uid or zend changed later is not seen by this adapter.
	 */
	private void loadPreferences() {
		preferences = new SharePreferenceUtil(activity, "config");
		this.zend = preferences.getZend();
		this.uid = preferences.getUid();
	}
	
	/**
	 * Inflates the shared confirm layout and overwrites its second text line. The window content
	 * is set after show because the AlertDialog builds its own content when first shown.
	 */
	public void showConfirmDialog(){
	    LayoutInflater inflater = LayoutInflater.from(this.activity);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_jytj, null);
		TextView t = (TextView)layout.findViewById(R.id.tv_jytj_two);
		t.setText(" 1.\u8be5\u623f\u95f4\u5373\u5c06\u52a0\u5165\u4eca\u591c\u77ed\u79df\u7279\u4ef7\u3002");
		confirmDialog = new AlertDialog.Builder(activity).create();
		confirmDialog.show();
	    confirmDialog.getWindow().setContentView(layout);
	    TextView okBtn = (TextView)layout.findViewById(R.id.tv_jytj_ok);
	    okBtn.setOnClickListener(new ConfirmOkListener(this));
	    TextView cancelBtn = (TextView)layout.findViewById(R.id.tv_jytj_cancel);
	    cancelBtn.setOnClickListener(new ConfirmCancelListener(this));
	}

}
