/*
 * Fills rows built from order_dqr_list with pending orders, showing room count, dates, renter
 * count, room name and a room photo loaded through Universal Image Loader. The accept and refuse
 * buttons open a confirmation dialog after storing the order id and action type in package-visible
 * fields. PendingOrderConfirmListener reads those fields to start OrderCanPayTask and drop the
 * row, and PendingOrderHandler then shows the reply. The detail button only shows a toast with the
 * order number.
 */
package com.dalvarix.dingdan.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.dalvarix.dingdan.pojo.OrdersData;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderAdapter extends BaseAdapter {
    /**
     * PendingOrderConfirmListener casts this to DaiquedingActivity when the last row goes, so it
     * has to be that activity.
     */
    Context context = null;
    /**
     * setOrders stores the caller's list object, so removals here change the caller's list too.
     */
    private List<OrdersData> orders = new ArrayList<OrdersData>();
    String uid = null;
    String zend = null;
    private String action;
    /**
     * Starts at the size given to setOrders; the confirm listener lowers it per confirmed order
     * and calls showError below 1.
     */
    int orderCount = 0;
    /**
     * orderId and actionType hold the order of the last dialog opened; the confirm listener reads
     * them when pressed.
     */
    int orderId;
    int actionType;
	private CustomProgressDialog progressDialog = null;
	private boolean enabled = false;
	
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoaderField;
    private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();

	public PendingOrderAdapter(Context context) {
		this.context = context;
		// Images are cached in memory and on disk, decoded as 2-byte RGB_565 pixels and downscaled
		// by an integer factor.
		displayOptions = new DisplayImageOptions.Builder()
				  .showImageOnLoading(R.drawable.bg_loading)
				  .showImageForEmptyUri(R.drawable.bg_imageload_null)
				  .showImageOnFail(R.drawable.bg_imageload_error)
				  .cacheInMemory( true )
				  .cacheOnDisc( true )
				  .bitmapConfig(Bitmap.Config.RGB_565) 
				  .imageScaleType( ImageScaleType.IN_SAMPLE_INT)
				  .build();
		
		loadPreferences();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
    
	/**
	 * Does not call notifyDataSetChanged, so the caller's refresh decides when the new list shows.
	 */
	public void setOrders(List<OrdersData> orders){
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
		return 0;
	}
	
	public void removeOrder(int position){
		orders.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * Created with the adapter, so it binds to the Looper of the constructing thread, which
	 * therefore needs one.
	 */
	Handler handler = new PendingOrderHandler(this);
		
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 PendingOrderViewHolder holder = new PendingOrderViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_dqr_list, null);
			
			holder.roomNum = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_roomnum);
			holder.startTime = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_stime);
			holder.endTime = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_etime);
			holder.rentNum = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_rennum);
			holder.roomName = (TextView) convertView.findViewById(R.id.tv_dqrorderlist_roomname);
			holder.okButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_ok);
			holder.refuseButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_refusal);
			holder.detailButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_detail);
		    holder.photo = (ImageView) convertView.findViewById(R.id.img_dqrorderlist_png);
		
			convertView.setTag(holder);
		} else {
			holder = (PendingOrderViewHolder) convertView.getTag();
		}
		// Converted with String.valueOf so setText receives text for these two fields.
		String roomNum=String.valueOf(orders.get(position).sameroom);      
		String rentNum=String.valueOf(orders.get(position).rentnumber);      
		// Falls back to title when title2 is null or empty; title2 "" with title "A" shows "A".
		String roomName= ((orders.get(position).title2 !=null  &&  !orders.get(position).title2.equals(""))) ? orders.get(position).title2 : orders.get(position).title;   
		
		holder.startTime.setText(orders.get(position).start_date);
		
		holder.endTime.setText(orders.get(position).end_date);
		holder.rentNum.setText(rentNum);
		holder.roomNum.setText(roomNum);
		holder.roomName.setText(roomName);

		String imageUrl = orders.get(position).picurl;

		imageLoader.displayImage(imageUrl, holder.photo,displayOptions, displayListener);
		
		// Rebound on each call so a recycled row gets listeners holding its current position.
		bindClickListeners(convertView,position);

		return convertView;
	}
	
	
	public void bindClickListeners(View convertView ,int position ) {
		Button okButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_ok);
		okButton.setOnClickListener(new PendingOrderClickListener(position));
		Button refuseButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_refusal);
		refuseButton.setOnClickListener(new PendingOrderClickListener(position));
		Button detailButton = (Button) convertView.findViewById(R.id.btn_dqrorderlist_detail);
		detailButton.setOnClickListener(new PendingOrderClickListener(position));	
			
	}

	class PendingOrderClickListener implements View.OnClickListener {
		private int position;
	
		PendingOrderClickListener(final int position) {
			super();
			this.position = position;
		}
	
		@Override
		public void onClick(View v) {
			// Flag 0 becomes action type 1 and flag 1 becomes action type 2 in showConfirmDialog.
			if (v.getId() == R.id.btn_dqrorderlist_ok) {
				showConfirmDialog("接受" ,position ,0);
			} else if (v.getId() == R.id.btn_dqrorderlist_refusal) {
				showConfirmDialog("拒绝" ,position ,1);
			} else if (v.getId() == R.id.btn_dqrorderlist_detail) {
				// No screen opens; the toast reads as click to view details followed by the order
				// number.
				CommonUtil.showToast(context, "点击查看详情 订单："+ orders.get(position).ordernum);
			}
		}
	
	}
	

	/**
	 * The fields must be set before the dialog shows, since the confirm listener reads them only
	 * when its button is pressed.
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
                new PendingOrderConfirmListener(this ,position));
		builder.setNegativeButton("取消",
                new PendingOrderCancelListener(this ));
		builder.create().show();
	}
     
	private void loadPreferences() {
		SharePreferenceUtil preferences = new SharePreferenceUtil(context,
				"config");
		zend = preferences.getZend();
		uid = preferences.getUid();

	}
	

    /**
     * Builds the dialog once and reuses it; hideProgress dismisses it and clears the reference so
     * the next show makes a fresh one.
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

	private class PendingOrderViewHolder {
		TextView roomNum;
		TextView startTime;
		TextView endTime;
		TextView rentNum;
		TextView roomName;
		public ImageView photo;
		Button okButton;
		Button refuseButton;
		Button detailButton;
	}
}
