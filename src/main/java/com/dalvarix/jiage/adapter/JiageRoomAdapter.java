/*
 * Adapts a list of RoomList entries to paiqi_keylist_item rows, in a mode fixed at construction.
 * setData and setRooms both just replace the list and neither notifies, so the caller must call
 * notifyDataSetChanged. Each row's picture is loaded through the shared Universal Image Loader
 * singleton with the options built once in the constructor.
 */
package com.dalvarix.jiage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.paiqi.pojo.PQKeyHolder;
import com.dalvarix.paiqi.pojo.RoomList;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 我的房间列表：showRooms 为 true 时显示可订房间数（排期），否则显示价格
 */
public class JiageRoomAdapter extends BaseAdapter {
	private Context context;
	private boolean showRooms;
	private List<RoomList> rooms;
	/**
	 * Process-wide ImageLoader singleton; it has to be initialised with a configuration before the
	 * first displayImage call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();

	public JiageRoomAdapter(Context context, boolean showRooms) {
		this.context = context;
		this.showRooms = showRooms;
		// Placeholders for loading, an empty URI and failure; cached in memory and on disc,
		// decoded as RGB_565 (2 bytes per pixel instead of 4), and scaled down by a whole-number
		// sample factor.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.bg_imageload_null)
		.showImageOnFail(R.drawable.bg_imageload_error)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
	}

	public void setData(List<RoomList> rooms) {
		this.rooms = rooms;
	}

	public void setRooms(List<RoomList> rooms) {
		this.rooms = rooms;
	}

	@Override
	public int getCount() {
		// A null list, before the first setData, counts as empty so the adapter can be attached
		// early. getItem and getView still expect a non-null list.
		return rooms == null ? 0 : rooms.size();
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
		PQKeyHolder holder;
		// Inflates only when no recycled row is offered; the holder then saves the findViewById
		// lookups on reuse. The check box is hidden once here, and since nothing shows it again,
		// reused rows keep it hidden.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.paiqi_keylist_item, null);
			holder = new PQKeyHolder();
			holder.img_tupian = (ImageView) convertView.findViewById(R.id.img_tupian);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_fangbie = (TextView) convertView.findViewById(R.id.tv_fangbie);
			holder.tv_fangid = (TextView) convertView.findViewById(R.id.tv_fangid);
			holder.tv_weizhi = (TextView) convertView.findViewById(R.id.tv_weizhi);
			holder.cb_keylist = (CheckBox) convertView.findViewById(R.id.cb_keylist);
			holder.cb_keylist.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (PQKeyHolder) convertView.getTag();
		}
		RoomList room = rooms.get(position);
		holder.tv_title.setText(room.title);
		holder.tv_fangbie.setText(room.title2);
		// Status 1 reads as on offer; any other value, including 0, reads as paused.
		holder.tv_zhuangtai.setText(room.status == 1 ? "在线出租" : "暂停出租");
		// For example, sameroom 3 gives "3间" in rooms mode, and priceday 280 gives "¥280" in price
		// mode.
		holder.tv_shuliang.setText(showRooms ? room.sameroom + "间" : "¥" + room.priceday);
		holder.tv_fangid.setText(String.valueOf(room.roomid));
		holder.tv_weizhi.setText(room.address);
		// Runs on every bind, recycled rows too, so the loader rebinds the ImageView to this row's
		// picture and shows the loading placeholder meanwhile.
		imageLoader.displayImage(room.picurl, holder.img_tupian, displayOptions, imageListener);
		return convertView;
	}
}
