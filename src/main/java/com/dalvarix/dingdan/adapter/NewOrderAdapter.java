/*
 * Fills rows built from order_dqr_list with new orders, showing room, dates, renter count, user
 * name, message, a room photo and the user's avatar through Universal Image Loader. The accept and
 * refuse buttons open a confirmation dialog that first writes the order id and action type into
 * package-visible fields. NewOrderConfirmListener reads those fields, starts OrderCanPayTask and
 * removes the row, and NewOrderHandler then shows the task's reply. The detail button opens
 * MQHireWeiXinActivity for the order's user, passing the signed-in values read from the "config"
 * preferences in the constructor.
 */
package com.dalvarix.dingdan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.mq.main.MQHireWeiXinActivity;
import com.dalvarix.newapp.bean.NewOrdersData;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class NewOrderAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build dialogs and start activities; NewOrderConfirmListener casts it
     * to DaiquedingActivity, so it has to be that activity or the cast throws.
     */
    Context context = null;
    /**
     * setOrders keeps the caller's list object itself, so removeOrder also removes entries from
     * the caller's list.
     */
    private List<NewOrdersData> orders = new ArrayList<NewOrdersData>();
    String uid = null;
    String zend = null;
    private String action;
    /**
     * Set to the list size by setOrders and lowered by one per confirmed order in
     * NewOrderConfirmListener, which calls showError once it drops below 1.
     */
    int orderCount = 0;
    /**
     * orderId and actionType hold only the order of the most recently opened confirmation dialog;
     * the confirm listener reads them at the moment it is pressed.
     */
    int orderId;
    int actionType;
	private CustomProgressDialog progressDialog = null;
	private boolean enabled = false;
	private String headUrl ,uzend , utype , urnd;
	
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoaderField;
    private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();

	public NewOrderAdapter(Context context) {
		this.context = context;
		// Placeholders cover loading, an empty URL and a failed load; RGB_565 stores 2 bytes per
		// pixel instead of 4, and IN_SAMPLE_INT decodes at an integer downscale.
		displayOptions = new DisplayImageOptions.Builder()
				  .showImageOnLoading(R.drawable.bg_loading)
				  .showImageForEmptyUri(R.drawable.bg_imageload_null)
				  .showImageOnFail(R.drawable.bg_imageload_error)
				  .cacheInMemory( true )
				  .cacheOnDisc( true )
				  .bitmapConfig(Bitmap.Config.RGB_565) 
				  .imageScaleType( ImageScaleType.IN_SAMPLE_INT)
				  .build();
		
		// Preferences are read only once here, so later changes to them are not seen by this
		// adapter.
		loadPreferences();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
    
	/**
	 * Does not call notifyDataSetChanged itself, so the list is not redrawn by this call.
	 */
	public void setOrders(List<NewOrdersData> orders){
		this.orders = orders;
        orderCount = orders.size();
	}
				
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	public void removeOrder(int position){
		// Later rows shift down one position; the refresh rebinds their listeners with the new
		// positions.
		orders.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * Handler's no-argument constructor binds to the Looper of the thread that builds this
	 * adapter, so construction has to happen on a thread that has one, such as the main thread.
	 */
	Handler handler = new NewOrderHandler(this);
		
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 // This fresh holder is replaced by the tagged one whenever a recycled view arrives.
		 NewOrderViewHolder holder = new NewOrderViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_dqr_list, null);
			
			holder.roomNum = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_roomnum);
			holder.startTime = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_stime);
			holder.endTime = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_etime);
			holder.rentNum = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_rennum);
			holder.roomName = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_roomname);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_username);
			holder.content = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_content);
			holder.okButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_ok);
			holder.refuseButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_refusal);
			holder.detailButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_detail);
		    holder.photo = (ImageView) convertView.findViewById(R.id.img_dqrorderlist_png);
		    holder.avatar  =(ImageView) convertView.findViewById(R.id.img_dqrorderlist_user);
			convertView.setTag(holder);
		} else {
			holder = (NewOrderViewHolder) convertView.getTag();
		}
		// title2 is used when non-null and non-empty, otherwise title; for example title2 "" and
		// title "A" show "A".
		String roomName= ((orders.get(position).title2 !=null  &&  !orders.get(position).title2.equals(""))) ? orders.get(position).title2 : orders.get(position).title;   
		
		holder.startTime.setText(orders.get(position).start_date);
		
		holder.endTime.setText(orders.get(position).end_date);
		holder.rentNum.setText(orders.get(position).rentnumber);
		holder.roomNum.setText(orders.get(position).sameroom);
		holder.roomName.setText(roomName);
		
		holder.userName.setText(orders.get(position).username);
		holder.content.setText(orders.get(position).message);
		
		String imageUrl = orders.get(position).picurl;
		
		// A null or empty URL shows bg_imageload_null per the display options.
		imageLoader.displayImage(imageUrl, holder.photo,displayOptions, displayListener);
		
		String avatarUrl = orders.get(position).headpic;
		imageLoader.displayImage(avatarUrl, holder.avatar,displayOptions, displayListener);
		
		// Rebound on every call because a recycled row still carries listeners that hold the
		// position of its previous row.
		bindClickListeners(convertView,position);

		return convertView;
	}
	
	
	public void bindClickListeners(View convertView ,int position ) {
		Button okButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_ok);
		okButton.setOnClickListener(new NewOrderClickListener(position));
		Button refuseButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_refusal);
		refuseButton.setOnClickListener(new NewOrderClickListener(position));
		Button detailButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_detail);
		detailButton.setOnClickListener(new NewOrderClickListener(position));	
			
	}

	class NewOrderClickListener implements View.OnClickListener {
		private int position;
	
		NewOrderClickListener(final int position) {
			super();
			this.position = position;
		}
	
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_dqrorderlist_ok) {
				// Flag 0 becomes action type 1 and flag 1 becomes action type 2 inside
				// showConfirmDialog.
				showConfirmDialog("接受" ,position ,0);
			} else if (v.getId() == R.id.btn_dqrorderlist_refusal) {
				showConfirmDialog("拒绝" ,position ,1);
			} else if (v.getId() == R.id.btn_dqrorderlist_detail) {
			    // The to_* extras come from the order, the remaining ones from the preferences
			    // loaded at construction, and newnum is fixed at "0".
			    Intent intent2mq = new Intent(context, MQHireWeiXinActivity.class);             
                intent2mq.putExtra("to_id", orders.get(position).userid);
                intent2mq.putExtra("to_nick", orders.get(position).username);
                intent2mq.putExtra("to_url", orders.get(position).headpic);
                intent2mq.putExtra("my_url", headUrl);
                intent2mq.putExtra("uuid", uid);
                intent2mq.putExtra("uzend", uzend);
                intent2mq.putExtra("utype", utype);
                intent2mq.putExtra("urnd", urnd);
                intent2mq.putExtra("newnum", "0");
                
                context.startActivity(intent2mq);


			}
		}
	
	}
	

	/**
	 * Order matters: orderId and actionType are set before the dialog shows, and
	 * NewOrderConfirmListener sends whatever they hold when confirm is pressed. The message reads
	 * as confirm plus the action name plus this order; the neutral button confirms and the
	 * negative button cancels.
	 */
	protected void showConfirmDialog(final String actionName , final int position , final int flag) {
		action = actionName;
		orderId = orders.get(position).orderid;
		if(flag != 0){
			actionType = 2;
		}else {
			actionType = 1;
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定" + actionName + "该订单！");
		builder.setTitle("提示");
		builder.setNeutralButton("确认",
                new NewOrderConfirmListener(this ,position));
		builder.setNegativeButton("取消",
                new NewOrderCancelListener(this ));
		builder.create().show();
	}
     
	private void loadPreferences() {
		SharePreferenceUtil preferences = new SharePreferenceUtil(context,
				"config");
		zend = preferences.getZend();
		uid = preferences.getUid();
		
		headUrl = preferences.getHeadurl();
		uzend = preferences.getUzend();
        utype = preferences.getUtype();
        urnd = preferences.getUrnd();
	  
	}
	

    /**
     * Creates the dialog on first use and reuses it until hideProgress, which dismisses it and
     * drops the reference so the next call builds a new one.
     */
    final void showProgress() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("请稍候...");
		}

		progressDialog.show();
	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private class NewOrderViewHolder {
		TextView roomNum;
		TextView startTime;
		TextView endTime;
		TextView rentNum;
		TextView roomName;
		TextView userName;
		TextView content;
		public ImageView photo;
		public ImageView avatar;
		Button okButton;
		Button refuseButton;
		Button detailButton;
	}
}
