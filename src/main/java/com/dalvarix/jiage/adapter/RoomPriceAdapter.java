/*
 * Binds a list of RoomBean rows to list items, showing each room's name, id, daily price and the
 * youhui text, plus a picture loaded asynchronously through Universal Image Loader. The owning
 * activity hands in the list with setRooms and then calls notifyDataSetChanged. getView reads the
 * row at each position straight from that list, and rows reuse their inflated views through a
 * ViewHolder kept in each view's tag.
 */
package com.dalvarix.jiage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class RoomPriceAdapter extends BaseAdapter {
	/**
	 * Static, so all adapter instances share one reference; setRooms stores the caller's list
	 * object itself, so rows the caller later adds show up here after notifyDataSetChanged.
	 */
	private static List<RoomBean> rooms = new ArrayList<RoomBean>();
	private boolean highlightMode = false;
	private Context context = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();
	public RoomPriceAdapter(Context con){
		super();
		context = con;
		// Images show a placeholder while loading, for an empty URI and on failure; RGB_565 uses
		// two bytes per pixel, and loaded images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.bg_imageload_null)
		.showImageOnFail(R.drawable.bg_imageload_error)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
	}
	
	public void setHighlightMode(boolean enable){
		highlightMode = enable;
	}
	
	public void setRooms(List<RoomBean> roomList){
		rooms = roomList;
	}
	
	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Removes from the shared list object itself, so the caller's list loses the item too, then
	 * redraws; position must be within 0 to getCount()-1.
	 */
	public void removeRoom(int position){
		rooms.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A recycled view already carries its holder in its tag, so only a fresh inflation needs
		// the findViewById lookups.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.newroommoney_item, null);
			holder.roomNameView = (TextView)convertView.findViewById(R.id.tv_newroommoney_item_roomname);
			holder.roomIdView = (TextView)convertView.findViewById(R.id.tv_newroommoney_item_id);
			holder.roomStatusView = (TextView)convertView.findViewById(R.id.tv_newroommoney_item_roomstatus);
			holder.roomNumView = (TextView)convertView.findViewById(R.id.tv_newroommoney_item_rnum);
			holder.roomImageView = (ImageView)convertView.findViewById(R.id.img_newroommoney_item_room);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		//设置房间名称
		if(rooms.get(position).title2 != null && !(rooms.get(position).title2.equals(""))){
			holder.roomNameView.setText(rooms.get(position).title2);
		}else{
			holder.roomNameView.setText(rooms.get(position).title);
		}
		//设置房间ID
		holder.roomIdView.setText(String.valueOf(rooms.get(position).roomid));
		holder.roomStatusView.setText(rooms.get(position).priceday);
		holder.roomNumView.setText(rooms.get(position).youhui);
		String urlString = rooms.get(position).picurl;
		// The loader fetches off the UI thread and fills the view with the loading placeholder
		// from displayOptions until the image arrives.
		imageLoader.displayImage(urlString, holder.roomImageView, displayOptions, imageListener);
		return convertView;
	}
	
	//定义内部类
	private class ViewHolder{
		TextView roomNameView;
		TextView roomIdView;
		TextView roomStatusView;
		TextView roomNumView;
		ImageView roomImageView;
	}
}
