/*
 * Shows chat messages from the list given to the constructor in two row layouts: a left-side
 * layout when getMsgType is true and a right-side one otherwise. getItemViewType and
 * getViewTypeCount tell the list view about the two layouts, so it hands back only a matching
 * recycled view. getView relies on this when it reuses convertView without rechecking the type.
 * Each bind fills the send time, user name and contents, then starts an async avatar load.
 */
package com.dalvarix.qiuzu.adapter;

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
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalvarix.R;
import com.dalvarix.mq.bean.ChatMsgBean;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.ImageUtils;

import java.util.List;

public class WeiXinListViewAdapter extends BaseAdapter {
	private static final String TAG = "WeiXinListViewAdapter";

	private List<ChatMsgBean> cmblist;
	private Context ctx;
	private List<ChatMsgBean> coll;
	private LayoutInflater mInflater;

	private float dip;

	private boolean mBusy = false;

	private ImageUtils iu;

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public WeiXinListViewAdapter(Context context, List<ChatMsgBean> coll) {
		this.ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_imageload_null) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_imageload_error) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 构建完成
	}

	public void setCmblist(List<ChatMsgBean> blist) {
		cmblist = blist;
	}

	public int getCount() {
		// Rows come from coll, the list passed to the constructor, not from cmblist.
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * true maps to IMVT_COM_MSG (0) and false to IMVT_TO_MSG (1); these must match the inflation
	 * choice in getView.
	 */
	public int getItemViewType(int position) {
		ChatMsgBean entity = coll.get(position);

		if (entity.getMsgType()) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}

	}

	public int getViewTypeCount() {
		// Must stay equal to the number of IMsgViewType values, since every type returned must lie
		// in 0 to count minus 1.
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgBean entity = coll.get(position);
		boolean isComMsg = entity.getMsgType();

		ViewHolder viewHolder = null;
		// A non-null convertView already has the layout for this row's type because of
		// getItemViewType, so only new rows choose a layout.
		if (convertView == null) {
			if (isComMsg) {
				convertView = mInflater.inflate(R.layout.weixinlistview_left,
						null);
			} else {
				convertView = mInflater.inflate(R.layout.weixinlistview_right,
						null);
			}

			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_hirewx_sendtime);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_hirewx_username);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_hirewx_chatcontent);
			viewHolder.imgUserimage = (ImageView) convertView
					.findViewById(R.id.img_hirewx_touxiang);
			// Records which layout the row was inflated with.
			viewHolder.isComMsg = isComMsg;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All three texts are reset on each bind, so a recycled row shows none of its previous
		// message.
		viewHolder.tvSendTime.setText(entity.getAddtime());// 聊天内容发布时间
		viewHolder.tvUserName.setText(entity.getUsername());// 发布聊天信息用户
		viewHolder.tvContent.setText(entity.getContents());// 发布内容

		String imageUri = entity.getUserimage();
		// Empty or failing URIs show the placeholders from the constructor options.
		imageLoader.displayImage(imageUri, viewHolder.imgUserimage, options,
        		animateFirstListener);
		return convertView;
	}

	private class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public ImageView imgUserimage;
		public boolean isComMsg = true;
	}

	/**
	 * The values double as view type ids, so they stay consecutive from 0.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
}
