/*
 * Shows BuddiesBean conversations in a ListView, one row per buddy with a nickname, last message,
 * time, unread badge and avatar. Rows are recycled through a ViewHolder kept in each view's tag.
 * Avatars load through the shared ImageLoader with one set of options built in the constructor.
 * setBuddies replaces the whole list, and a null list is treated as empty and shows a toast.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvarix.R;
import com.dalvarix.mq.bean.BuddiesBean;
import com.dalvarix.util.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {

	private Context context = null;
	private List<BuddiesBean> buddies = new ArrayList<BuddiesBean>();
	/**
	 * Holds the holder from the most recent getView call; each call replaces it, so it carries no
	 * state between rows.
	 */
	private ViewHolder viewHolder;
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
	 * @return the buddies
	 */
	public List<BuddiesBean> getBuddies() {
		// Returns the live list rather than a copy, so changes made through it appear once the
		// list view refreshes.
		return buddies;
	}

	/**
	 * @param buddies
	 *            the buddies to set
	 */
	public void setBuddies(List<BuddiesBean> buddies) {
		this.buddies = buddies;
	}

	/**
	 * Builds the avatar options used by every row: a placeholder while loading, separate images
	 * for empty and failed URIs, memory and disk caching, RGB_565 bitmaps and integer sample-size
	 * scaling.
	 */
	public FriendsAdapter(Context context) {
		super();
		this.context = context;
		// 显示头像的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_friends_null)
				.showImageForEmptyUri(R.drawable.bg_imageload_null)
				.showImageOnFail(R.drawable.bg_imageload_error).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// 避免崩溃
		if (buddies == null) {
			Toast.makeText(context, "未获取到任何列表内容", Toast.LENGTH_SHORT).show();
		} else {
			return buddies.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return buddies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is made on every call. When convertView is reused it is replaced by the
		// tagged holder, and only a new view keeps it and stores it in its tag.
		viewHolder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friendslist_item, null);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_friendslist_name);
			viewHolder.topImg = (ImageView) convertView
					.findViewById(R.id.img_friendslist_top);
			viewHolder.bodyTv = (TextView) convertView
					.findViewById(R.id.tv_friendslist_body);
			viewHolder.numTv = (TextView) convertView
					.findViewById(R.id.tv_friendslist_num);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.tv_friendslist_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameTv.setText(buddies.get(position).nick);
		viewHolder.bodyTv.setText(buddies.get(position).body);
		viewHolder.timeTv.setText(buddies.get(position).timestamp);
		// 聊天未读
		int newnum = buddies.get(position).newnum;
		// Badge rules: 0 hides the badge, 1 to 99 shows the number, and anything else, including
		// counts over 99 and negative counts, shows 99+; for example, 5 shows 5 and 150 shows 99+.
		if (newnum == 0) {
			viewHolder.numTv.setVisibility(View.GONE);
		} else if (newnum > 0 && newnum < 100) {
			viewHolder.numTv.setVisibility(View.VISIBLE);
			viewHolder.numTv.setText(newnum + "");
		} else {
			viewHolder.numTv.setVisibility(View.VISIBLE);
			viewHolder.numTv.setText("99+");
		}

		// 显示图片头像
		if (buddies.get(position).avatar != null
				&& !buddies.get(position).avatar.equals("")) {
			String imageUri = buddies.get(position).avatar;
			imageLoader.displayImage(imageUri, viewHolder.topImg, options, displayListener);
		} else {
			viewHolder.topImg.setImageResource(R.drawable.bg_loading);
		}

		return convertView;
	}

	/**
	 * Child views of one row, stored in that row's tag.
	 */
	public class ViewHolder {

		TextView nameTv;
		ImageView topImg;
		TextView bodyTv;
		TextView timeTv;
		TextView numTv;// 未读消息的个数
	}

}
