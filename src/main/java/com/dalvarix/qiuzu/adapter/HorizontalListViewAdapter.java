/*
 * Backs a horizontal list of icon-and-title items built from two parallel arrays, and marks one
 * chosen position with an extra image. Each bind converts the icon resource to a Bitmap and crops
 * it to the thumbnail dimensions from resources. setSelectIndex only stores the position, so the
 * mark moves when rows are next bound.
 */
package com.dalvarix.qiuzu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.util.BitmapUtil;

/**
 * 水平Listview适配器
 */
// 需要继承Baseadapter
public class HorizontalListViewAdapter extends BaseAdapter {
	// 用来导入布局
	private LayoutInflater mInflater;
	// 适配器中上下文对象.
	private Context mContext;
	// 绑定适配器中的图片资源
	private int[] mIconIDs;
	private String[] mTitles;

	/**
	 * -1 matches no position, so nothing is marked until setSelectIndex is called.
	 */
	private int selectIndex = -1;

	Bitmap iconBitmap;// 水平ListView的每个项的Icon

	public HorizontalListViewAdapter(Context mContext, String[] mTitles,
			int[] mIconIDs) {
		this.mContext = mContext;
		this.mIconIDs = mIconIDs;
		this.mTitles = mTitles;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater
	}

	/**
	 * The count follows the icon array, so mTitles needs at least as many entries or binding a
	 * later position throws ArrayIndexOutOfBoundsException.
	 */
	public int getCount() {
		return mIconIDs.length;
	}

	/**
	 * Returns the position itself, not an array element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null); // 导入布局
			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.img_hirehlist_item); // 用于显示图标
			viewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.text_hirehlist_item);// 用于显示mTitles中的字符串
			viewHolder.imgvb = (ImageView) convertView
					.findViewById(R.id.imgvb_hirehlist_item); // 选中项的标记
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == selectIndex) {
			viewHolder.imgvb.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgvb.setVisibility(View.GONE);
		}
		viewHolder.mTitle.setText(mTitles[position]);
		// A new thumbnail is made on every bind; iconBitmap keeps only the most recent one.
		iconBitmap = getPropThumnail(mIconIDs[position]);
		viewHolder.mImage.setImageBitmap(iconBitmap);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView mImage;
		private TextView mTitle;
		private ImageView imgvb;

	}

	/**
	 * 获取道具的缩略图
	 */
	private Bitmap getPropThumnail(int iconId) {
		Bitmap tempBitmap = BitmapUtil.drawableToBitmap(mContext
				.getResources().getDrawable(iconId));

		// extractThumbnail scales and center-crops to the target size; the width uses
		// getDimensionPixelOffset, which truncates, and the height uses getDimensionPixelSize,
		// which rounds.
		return ThumbnailUtils.extractThumbnail(tempBitmap, mContext
				.getResources()
				.getDimensionPixelOffset(R.dimen.thumnail_default_width),
				mContext.getResources().getDimensionPixelSize(
						R.dimen.thumnail_default_height));
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

}
