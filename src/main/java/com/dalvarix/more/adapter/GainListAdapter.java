/*
 * Binds a list of gain records to rows showing date, user name, amount and an avatar loaded
 * through Universal Image Loader. getView decides whether a row shows a month band the first time
 * that position is rendered, by comparing its year-month prefix with the one examined just before.
 * It keeps that decision in a set so later re-renders reuse it. The last examined month is held in
 * a static field that each constructor resets.
 */
package com.dalvarix.more.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvarix.R;
import com.dalvarix.more.pojo.NewGainpojo;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class GainListAdapter extends BaseAdapter {

	private Context context = null;
	private List<NewGainpojo> gainList = new ArrayList<NewGainpojo>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions displayOptions;
	private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();
	private boolean showHeaders = false;
	/**
	 * Positions whose row shows the month band; once added, a position is never removed.
	 */
	private TreeSet headerPositions = new TreeSet();
	/**
	 * Positions already examined for a month change, so scrolling back over a row does not compare
	 * it again against whatever month was seen last.
	 */
	private TreeSet visitedPositions = new TreeSet();
	/**
	 * Static, so every adapter instance reads and writes the same value.
	 */
	private static String currentMonth = "0000-00";

	public GainListAdapter(Context context) {
		this.context = context;
		currentMonth = "0000-00"; // a new list starts with its first month's header

		// Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel, and
		// scaled down by an integer sample factor.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_loading) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.bg_imageload_null) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.bg_imageload_error) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片解码类型
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	}

	public void setShowHeaders(boolean show) {
		showHeaders = show;
	}

	public void setGainList(List<NewGainpojo> gainList) {
		this.gainList = gainList;
	}

	@Override
	public int getCount() {
		int size = 0;
		// On a null list a toast is shown each time the count is asked for, and zero rows are
		// reported.
		if (gainList == null) {
			CommonUtil.showToast(context, "未获取到收益列表");
		} else {
			size = gainList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return gainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		String month = toYearMonth(gainList.get(position).adddate);

		// 第一次显示某一行时，记录月份变化的位置，用于显示月份标题
		if (!visitedPositions.contains(position)) {

			// Example: rows with prefixes A, A, B first rendered in the order 0, 1, 2 give headers
			// at positions 0 and 2.
			if (!currentMonth.equals(month)) {
				currentMonth = month;
				headerPositions.add(position);
			}
			visitedPositions.add(position);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.newmygain_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_newmygain_date);
			holder.monthView = (TextView) convertView.findViewById(R.id.tv_newmygain_month);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_newmygain_money);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_newmygain_username);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img_newmygain_user);
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_newmygain_one);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rowLayout.setVisibility(View.GONE);
		// Recycled views may carry a visible band from another position, so visibility is set on
		// every bind.
		if (headerPositions.contains(position)) {
			holder.rowLayout.setVisibility(View.VISIBLE);
			holder.monthView.setText(month);
		} else {
			holder.rowLayout.setVisibility(View.GONE);
		}
		holder.dateView.setText(gainList.get(position).adddate);
		holder.nameView.setText(gainList.get(position).username);
		holder.moneyView.setText(gainList.get(position).total_price);
		String url = gainList.get(position).headpic;
		Log.d("Tag", "我的收益房客头像：" + url);
		imageLoader.displayImage(url, holder.avatarView, displayOptions, displayListener);
		return convertView;
	}

	/**
	 * Takes the first seven characters, the year-month part of a date shaped like YYYY-MM-DD; a
	 * string shorter than seven characters throws StringIndexOutOfBoundsException.
	 */
	private String toYearMonth(String date) {
		return date.substring(0, 7);
	}

	private class ViewHolder {
		TextView monthView;
		TextView dateView;
		TextView moneyView;
		TextView nameView;
		ImageView avatarView;

		RelativeLayout rowLayout;
	}
}
