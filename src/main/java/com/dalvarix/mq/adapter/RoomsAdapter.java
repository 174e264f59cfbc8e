/*
 * Shows MQRoomList rooms in a ListView, each row with a picture, a title and a daily price. Rows
 * reuse a ViewHolder stored in the view's tag, and pictures load through the shared ImageLoader
 * with options set once in the constructor. A null list counts as empty and shows a toast.
 */
package com.dalvarix.mq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvarix.R;
import com.dalvarix.mq.bean.MQRoomList;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomsAdapter extends BaseAdapter {

	private Context context = null;
	private List<MQRoomList> rooms = new ArrayList<MQRoomList>();
	private boolean flag = false;

	// 获取单例Imageloader
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 加载动画
	private DisplayImageOptions options;
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener displayListener = new AnimateFirstDisplayListener();

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * @param rooms
	 *            the rooms to set
	 */
	public void setRooms(List<MQRoomList> rooms) {
		// Stores the list by reference and does not refresh the view by itself.
		this.rooms = rooms;
	}

	/**
	 * The loading placeholder here is bg_loading, unlike in ChatAdapter and FriendsAdapter, while
	 * empty and failed URIs still get their own images.
	 */
	public RoomsAdapter(Context context) {
		super();
		this.context = context;
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_imageload_null)
				.showImageOnFail(R.drawable.bg_imageload_error).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// 避免崩溃
		if (rooms == null) {
			CommonUtil.showToast(context, "未获取到房间列表");
		} else {
			return rooms.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is made on each call; when convertView is reused, it is replaced by the one
		// stored in the tag.
		ViewHolder viewHolder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mq_roomsdialog, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img_mq_roomsdialog);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_mq_dialog_rname);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_mq_dialog_rid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// priceday is shown exactly as String.valueOf renders it, with no added formatting.
		String price = String.valueOf(rooms.get(position).priceday);

		viewHolder.nameTv.setText(rooms.get(position).title);
		viewHolder.priceTv.setText(price);
		// picurl is passed to the loader unchanged, so a null or empty value shows the options'
		// empty-URI image rather than skipping the loader as FriendsAdapter does.
		String imageUri = rooms.get(position).picurl;
		imageLoader.displayImage(imageUri, viewHolder.imageView, options, displayListener);

		return convertView;
	}

	/**
	 * Child views of one room row, stored in that row's tag.
	 */
	private class ViewHolder {
		public ImageView imageView;
		public TextView nameTv;
		public TextView priceTv;
	}

}
