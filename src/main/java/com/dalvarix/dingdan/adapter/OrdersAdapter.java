/*
 * Binds a list of OrdersData to orders_item rows: the title2 alias when it is non-empty (otherwise
 * title), start and end dates, rent number, guest name, total price, and the room picture loaded
 * asynchronously. setData replaces the list without redrawing, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.dalvarix.dingdan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.dingdan.pojo.OrdersData;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the order lists by status: room photo and name, dates, guests, guest name and total.
 */
public class OrdersAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 before setData; setData stores the caller's list itself.
	 */
	private List<OrdersData> orders = new ArrayList<OrdersData>();
	/**
	 * One options object shared by every row: placeholder drawables, memory and disk caching,
	 * RGB_565, and down-sampling by an integer factor.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_loading)
			.showImageForEmptyUri(R.drawable.bg_imageload_null)
			.showImageOnFail(R.drawable.bg_imageload_error)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

	public OrdersAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<OrdersData> orders) {
		this.orders = orders;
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Recycled rows skip inflation; every field below is set on each bind, so no values
			// from an earlier order remain.
			view = LayoutInflater.from(context).inflate(R.layout.orders_item, null);
		}
		OrdersData order = orders.get(position);
		// A null or empty title2 falls back to title.
		boolean hasAlias = order.title2 != null && !order.title2.equals("");
		((TextView) view.findViewById(R.id.tv_orders_item_title)).setText(hasAlias ? order.title2 : order.title);
		((TextView) view.findViewById(R.id.tv_orders_item_stime)).setText(order.start_date);
		((TextView) view.findViewById(R.id.tv_orders_item_etime)).setText(order.end_date);
		((TextView) view.findViewById(R.id.tv_orders_item_rnum)).setText(String.valueOf(order.rentnumber));
		((TextView) view.findViewById(R.id.tv_orders_item_username)).setText(order.username);
		((TextView) view.findViewById(R.id.tv_orders_item_total)).setText(String.valueOf(order.total_price));
		// Runs on every bind, so a recycled row's image view is pointed at the new order's
		// picture.
		ImageLoader.getInstance().displayImage(order.picurl, (ImageView) view.findViewById(R.id.img_orders_item_room),
				displayOptions, new AnimateFirstDisplayListener());
		return view;
	}
}
