/*
 * Binds a list of NewOrdersData orders to list rows: getView fills a row through a ViewHolder with
 * the order's text, prices and two ImageLoader images, and colours the status label by the order's
 * status code. The order list and the three position sets are static, so every adapter instance
 * shares them until clear() runs. A position is classified only the first time getView sees it.
 * Call clear() before loading a different list with setOrders, so the sets are rebuilt from the
 * new statuses.
 */
package com.dalvarix.dingdan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvarix.R;
import com.dalvarix.newapp.bean.NewOrdersData;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class OrderListAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * Static, so the assignment in setOrders replaces the list for every instance; the TreeSets
	 * hold Integer row positions, not order ids.
	 */
	private static List<NewOrdersData> orders = new ArrayList<NewOrdersData>();
	private static TreeSet closedPositions = new TreeSet();
	private static TreeSet completedPositions = new TreeSet();
	private static TreeSet visitedPositions = new TreeSet();
	private boolean enabled = false;
	
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
    private com.nostra13.universalimageloader.core.assist.ImageLoadingListener displayListener = new AnimateFirstDisplayListener();

	public OrderListAdapter(Context context) {
		this.context = context;
		// One options object is built per adapter and reused for both images in every row. It sets
		// placeholders for loading, an empty URI and a failure, caches in memory and on disk, and
		// decodes as RGB_565, which uses two bytes per pixel instead of four.
		this.displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.bg_loading)
        .showImageForEmptyUri(R.drawable.bg_imageload_null)
        .showImageOnFail(R.drawable.bg_imageload_error)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
        .build();
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setOrders(List<NewOrdersData> items) {
		this.orders = items;
	}

	@Override
	public int getCount() {
		int count = 0;
		// orders is only null after setOrders(null), since clear() always leaves an empty list;
		// then a toast shows and zero rows are reported.
		if (orders == null) {
			CommonUtil.showToast(context, "未获取到任何列表内容");
		} else {
			count = orders.size();
		}
		return count;
	}

	@Override
	public Object getItem(int pos) {
		return orders.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		int status = orders.get(pos).status;
		// visitedPositions makes classification run once per position; later calls reuse the sets
		// even if the order at that position has changed.
		if (!visitedPositions.contains(Integer.valueOf(pos))) {
			// Codes 4, 6, 7, 8, 11 and 100 count as closed and get the grey status background
			// below; code 4 alone also shows the done image.
			if (status == 4 || status == 6 || status == 7 || status == 8 || status == 11 || status == 100) {
				closedPositions.add(Integer.valueOf(pos));
			}
			if (status == 4) {
				completedPositions.add(Integer.valueOf(pos));
			}
			visitedPositions.add(Integer.valueOf(pos));
		}
		
		// A row is inflated only when no recycled view is passed in; the holder caches its child
		// views in the tag, so recycled rows skip findViewById.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_neworder_list_item, null);
			holder.statusView = (TextView) view.findViewById(R.id.tv_neworderlist_item_status);
			holder.orderIdView = (TextView) view.findViewById(R.id.tv_neworderlist_item_orderid);
			holder.roomNameView = (TextView) view.findViewById(R.id.tv_neworderlist_item_roomname);
			holder.startDateView = (TextView) view.findViewById(R.id.tv_neworderlist_item_stime);
			holder.endDateView = (TextView) view.findViewById(R.id.tv_neworderlist_item_etime);
			holder.rentNumView = (TextView) view.findViewById(R.id.tv_neworderlist_item_rnum);
			holder.userNameView = (TextView) view.findViewById(R.id.tv_neworderlist_item_username);
			holder.contentView = (TextView) view.findViewById(R.id.tv_neworderlist_item_content);
			holder.advanceView = (TextView) view.findViewById(R.id.tv_neworderlist_item_yf);
			holder.needPayView = (TextView) view.findViewById(R.id.tv_neworderlist_item_df);
			holder.roomImage = (ImageView) view.findViewById(R.id.img_neworderlist_item_room);
			holder.userImage = (ImageView) view.findViewById(R.id.img_neworderlist_item_user);
			holder.doneImage = (ImageView) view.findViewById(R.id.img_neworederlist_item_ywc);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		String status_text = this.getStatusText(orders.get(pos).status);
		holder.statusView.setText(status_text);
		holder.orderIdView.setText(orders.get(pos).ordernum);
		String roomTitle = orders.get(pos).title2;
		// title2 is used when it is non-null and non-empty; otherwise title is shown.
		if (null != roomTitle && !roomTitle.equals("")) {
			holder.roomNameView.setText(roomTitle);
		} else {
			holder.roomNameView.setText(orders.get(pos).title);
		}
		holder.startDateView.setText(orders.get(pos).start_date);
		holder.endDateView.setText(orders.get(pos).end_date);
		String rentNum = String.valueOf(orders.get(pos).rentnumber);
		holder.rentNumView.setText(rentNum);
		holder.userNameView.setText(orders.get(pos).username);
		holder.contentView.setText(orders.get(pos).message);
		
		float totalPrice = orders.get(pos).total_price;
		float prepayPrice = orders.get(pos).amount;
		float orderDeposit = orders.get(pos).accounts;
		
		// The advance is amount plus accounts, and the amount due is what remains of total_price.
		// For a total of 500, an amount of 100 and accounts of 50, the row shows 150.0 and 350.0.
		// String.valueOf on a float keeps a decimal digit.
		float needPay = totalPrice - (prepayPrice + orderDeposit);
		String prepay_price = String.valueOf(prepayPrice + orderDeposit);
		String needPayString = String.valueOf(needPay);
		holder.advanceView.setText(prepay_price);
		holder.needPayView.setText(needPayString);
		
		String imageUrl = orders.get(pos).picurl;
		String headUrl = orders.get(pos).headpic;
		// Both branches set a colour and both set the done image's visibility, so a recycled row
		// never keeps the previous row's look.
		if (closedPositions.contains(Integer.valueOf(pos))) {
			holder.statusView.setBackgroundColor(Color.parseColor("#DDDDDD"));
		} else {
			holder.statusView.setBackgroundColor(Color.parseColor("#FF3300"));
		}
		if (completedPositions.contains(Integer.valueOf(pos))) {
			holder.doneImage.setVisibility(View.VISIBLE);
			holder.doneImage.setImageResource(R.drawable.bg_neworder_ok);
		} else {
			holder.doneImage.setVisibility(View.GONE);
		}
		// Each call ties its URL to its view with the shared options; a null or empty URL shows
		// the empty-URI placeholder.
		imageLoader.displayImage(imageUrl, holder.roomImage, this.displayOptions, this.displayListener);
		imageLoader.displayImage(headUrl, holder.userImage, this.displayOptions, this.displayListener);
		return view;
	}
	
	/**
	 * Maps a status code to its label; 3, 9 and 10 share one label, and any code not listed yields
	 * an empty string.
	 */
	private String getStatusText(int state) {
		String statusText = "";
		if (state == 1) {
			statusText = "待确认";
		} else if (state == 2) {
			statusText = "未付款";
		} else if (state == 3) {
			statusText = "已付款";
		} else if (state == 4) {
			statusText = "已完成";
		} else if (state == 5) {
			statusText = "待处理退款";
		} else if (state == 6) {
			statusText = "已退款";
		} else if (state == 7) {
			statusText = "已拒绝";
		} else if (state == 8) {
			statusText = "已过确认时间";
		} else if (state == 9) {
			statusText = "已付款";
		} else if (state == 10) {
			statusText = "已付款";
		} else if (state == 11) {
			statusText = "未付款已过期";
		} else if (state == 100) {
			statusText = "已取消订单";
		}
		return statusText;
	}
	
	public class ViewHolder {
		 TextView statusView;
		 TextView orderIdView;
		 TextView roomNameView;
		 TextView startDateView;
		 TextView endDateView;
		 TextView rentNumView;
		 TextView userNameView;
		 TextView contentView;
		 TextView advanceView;
		 TextView needPayView;
		 
		 ImageView roomImage;
		 ImageView userImage;
		 ImageView doneImage;
	 }
	
	/**
	 * Replaces the three position sets and the shared order list with new empty collections; being
	 * static, it resets state for every adapter instance at once.
	 */
	public static void clear() {
		closedPositions = null;
		visitedPositions = null;
		completedPositions = null;
		closedPositions = new TreeSet();
		visitedPositions = new TreeSet();
		completedPositions = new TreeSet();
		orders = null;
		orders = new ArrayList<NewOrdersData>();
	}
}
