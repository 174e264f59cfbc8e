/*
 * Binds a list of RoomBean records to list rows. Each row shows the display title, the room id, a
 * rental status label, the sameroom text and a picture loaded through Universal Image Loader. Rows
 * are recycled through a RoomStatusHolder kept as the view tag, so each getView call rewrites
 * every field it sets. The room list and the check-state map are static, so all instances share
 * them and each constructor call replaces the map. In edit mode a row shows a checkbox whose state
 * comes from NewRoomStatusActivity.checkedPositions; otherwise a tag view shows in its place.
 */
package com.dalvarix.paiqi.adapter;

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
import com.dalvarix.newapp.bean.RoomStatusHolder;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.paiqi.view.NewRoomStatusActivity;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomStatusAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * Static and assigned by reference in setRooms, so removeItem changes the caller's own list
	 * and every adapter instance sees the same rooms.
	 */
	private static List<RoomBean> rooms = new ArrayList<RoomBean>();
	private boolean allSelected = false;
	private static ArrayList<Integer> selectedPositions;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();
	private int itemCount;
	private boolean editMode = false;
	/**
	 * Shared by all instances and keyed by position; the constructor creates a fresh map each
	 * time.
	 */
	private static HashMap<Integer, Boolean> checkStates;

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public void setRooms(List<RoomBean> rs) {
		rooms = rs;
	}

	public RoomStatusAdapter(Context context, int itemcount) {
		this.context = context;
		this.itemCount = itemcount;
		checkStates = new HashMap<Integer, Boolean>();
		// Drawables cover the loading, empty-URI and failure cases. RGB_565 uses 2 bytes per pixel
		// instead of the 4 of ARGB_8888, and IN_SAMPLE_INT decodes at an integer downsampling
		// factor.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.bg_imageload_null).showImageOnFail(R.drawable.bg_imageload_error).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		initCheckStates();
	}

	/**
	 * A null list counts as zero rows and shows a toast instead of throwing.
	 */
	@Override
	public int getCount() {
		int result = 0;
		if (rooms == null) {
			CommonUtil.showToast(context, "未获取到房间信息");
		} else {
			result = rooms.size();
		}
		return result;
	}

	@Override
	public Object getItem(int position) {

		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Later rows move up one place: removing position 2 of 5 makes the old position 3 the new 2.
	 */
	public void removeItem(int position) {
		rooms.remove(position);
		this.notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Only read in getView, so the caller has to call notifyDataSetChanged before visible rows
	 * change.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomStatusHolder holder;
		if (convertView == null) {
			holder = new RoomStatusHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.newroomstatus_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_newroomstatus_item_roomname);
			holder.tv_roomid = (TextView) convertView.findViewById(R.id.tv_newroomstatus_item_id);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_newroomstatus_item_roomstatus);
			holder.tv_rnum = (TextView) convertView.findViewById(R.id.tv_newroomstatus_item_rnum);
			holder.img_room = (ImageView) convertView.findViewById(R.id.img_newroomstatus_item_room);
			holder.cb_keylist = (CheckBox) convertView.findViewById(R.id.cb_newroomstatus_item_room);
			holder.v_tag = convertView.findViewById(R.id.v_newroomstatus_tag);
			convertView.setTag(holder);
		} else {
			holder = (RoomStatusHolder) convertView.getTag();
		}

		// title2 is used when it is non-null and non-empty; an empty title2 falls back to title.
		if (rooms.get(position).title2 != null && !rooms.get(position).title2.equals("")) {
			holder.tv_title.setText(rooms.get(position).title2);
		} else {
			holder.tv_title.setText(rooms.get(position).title);
		}

		// Converted to String because setText(int) would treat the number as a resource id.
		holder.tv_roomid.setText(String.valueOf(rooms.get(position).roomid));

		String roomstatus = "";
		// Only status 1 gets the first label; 0 or any other value gets the second.
		if (rooms.get(position).status == 1) {
			roomstatus = "在线出租";
		} else {
			roomstatus = "暂停出租";
		}
		holder.tv_status.setText(roomstatus);
		holder.tv_rnum.setText(rooms.get(position).sameroom);
		// Every position needs an entry in the activity's map, because a missing key returns null
		// and unboxing it throws NullPointerException. Both branches set the box because a
		// recycled row keeps its old state.
		if (NewRoomStatusActivity.checkedPositions.get(position)) {
			holder.cb_keylist.setChecked(true);
		} else {
			holder.cb_keylist.setChecked(false);
		}
		String url = rooms.get(position).picurl;
		// A null or empty picurl shows the empty-URI drawable from the options.
		imageLoader.displayImage(url, holder.img_room, displayOptions, displayListener);
		if (editMode) {
			holder.cb_keylist.setVisibility(View.VISIBLE);
			holder.v_tag.setVisibility(View.GONE);
		} else {
			holder.cb_keylist.setVisibility(View.GONE);
			holder.v_tag.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Seeds keys 0 to itemCount - 1 with false; an itemCount of 0 leaves the map empty.
	 */
	private void initCheckStates() {
		for (int i = 0; i < itemCount; i++) {
			getCheckStates().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getCheckStates() {
		return checkStates;
	}

	public static void setCheckStates(HashMap<Integer, Boolean> checkStates) {
		RoomStatusAdapter.checkStates = checkStates;
	}

}
