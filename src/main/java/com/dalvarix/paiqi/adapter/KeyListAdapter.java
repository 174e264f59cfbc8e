/*
 * Adapter for a list of room rows that can switch into a multi-select mode. getView fills a
 * recycled row holder with the room's title, type, rental status, count, id and address, and loads
 * its picture through Universal Image Loader. The checkbox is shown only in select mode. Its
 * ticked state is read from the list activity's static checkedMap by position. The adapter's own
 * static map is filled with false entries when it is built and is exposed through
 * getCheckedStates.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.paiqi.pojo.PQKeyHolder;
import com.dalvarix.paiqi.pojo.RoomList;
import com.dalvarix.paiqi.view.PaiqiKeyListActivity;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;

/**
 * 可多选的房间列表；选择模式下显示勾选框，勾选状态取自 PaiqiKeyListActivity.checkedMap
 */
public class KeyListAdapter extends BaseAdapter {
	/**
	 * Static, so every instance shares it; each constructor replaces it with a fresh map.
	 */
	private static HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	private Context context;
	private List<RoomList> rooms;
	/**
	 * Toggled by setSelectMode. The caller must notify the adapter for rows already on screen to
	 * change.
	 */
	private boolean selectMode = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();

	public KeyListAdapter(Context context, int count) {
		this.context = context;
		// Example: count 3 gives the keys 0, 1 and 2, all false. Positions not covered by count
		// have no entry.
		checkedStates = new HashMap<Integer, Boolean>();
		for (int i = 0; i < count; i++) {
			checkedStates.put(i, false);
		}
		// Placeholder images cover the loading, empty-URL and failed cases. RGB_565 and
		// IN_SAMPLE_INT keep decoded bitmaps small, and both memory and disk caching are enabled.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.bg_imageload_null)
		.showImageOnFail(R.drawable.bg_imageload_error)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
	}

	/**
	 * The list is kept by reference, not copied; with no list set, getCount reports 0.
	 */
	public void setRooms(List<RoomList> rooms) {
		this.rooms = rooms;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows before setRooms is called.
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PQKeyHolder holder;
		// Rows are inflated once and reused. The holder in the view's tag saves repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.paiqi_keylist_item, null);
			holder = new PQKeyHolder();
			holder.item_slly = (LinearLayout) convertView.findViewById(R.id.item_slly);
			holder.img_tupian = (ImageView) convertView.findViewById(R.id.img_tupian);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.llayout_xiangxi = (LinearLayout) convertView.findViewById(R.id.llayout_xiangxi);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_fangbie = (TextView) convertView.findViewById(R.id.tv_fangbie);
			holder.tv_fangid = (TextView) convertView.findViewById(R.id.tv_fangid);
			holder.tv_weizhi = (TextView) convertView.findViewById(R.id.tv_weizhi);
			holder.cb_keylist = (CheckBox) convertView.findViewById(R.id.cb_keylist);
			convertView.setTag(holder);
		} else {
			holder = (PQKeyHolder) convertView.getTag();
		}
		RoomList room = rooms.get(position);
		holder.tv_title.setText(room.title);
		holder.tv_fangbie.setText(room.title2);
		// Status 1 picks the first label; every other value picks the second.
		holder.tv_zhuangtai.setText(room.status == 1 ? "在线出租" : "暂停出租");
		holder.tv_shuliang.setText(room.sameroom + "间");
		holder.tv_fangid.setText(String.valueOf(room.roomid));
		holder.tv_weizhi.setText(room.address);
		// A missing key or a null value counts as unticked. Every field is set on each call, so a
		// reused row never shows another room's state.
		holder.cb_keylist.setChecked(Boolean.TRUE.equals(PaiqiKeyListActivity.checkedMap.get(position)));
		holder.cb_keylist.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		// Called for every bind, so a reused ImageView is pointed at the new room's URL.
		imageLoader.displayImage(room.picurl, holder.img_tupian, displayOptions, imageListener);
		return convertView;
	}
}
