/*
 * Binds a list of ChatMsgBean messages to a ListView as chat bubbles, with the peer's messages on
 * the left and the user's own on the right. getItemViewType and getViewTypeCount tell the ListView
 * which of the two layouts each row needs. getView therefore inflates the matching layout only
 * when no recycled view is passed in, and otherwise reuses the ViewHolder kept in the view's tag.
 * Long-pressing a message's text goes through ChatLongClickListener to showCopyPopup, and the
 * popup's button copies the text with CopyClickListener. Until setMessages supplies a list,
 * getCount reports no rows.
 */
package com.dalvarix.mq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvarix.R;
import com.dalvarix.mq.bean.ChatMsgBean;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private static final String TAG = "WeiXinListViewAdapter";

	private ImageUtils imageUtils;
	private float scale;

	private boolean showNames = false;
	private String myAvatarUrl;

	private String draft = "";

	private String placeholder = "";

	private String peerAvatarUrl;

	private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

	private List<ChatMsgBean> messages;
	Context context;
	private LayoutInflater inflater;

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
		this.showNames = flag;
	}

	/**
	 * Stores the list by reference and does not refresh the view itself, so the list must be
	 * refreshed after it changes.
	 */
	public void setMessages(List<ChatMsgBean> messages) {
		this.messages = messages;
	}

	/**
	 * Keeps the context for inflating rows and for the copy popup and toast. It also builds one
	 * set of image options shared by every row: a placeholder while loading, separate images for
	 * an empty URI and a failed load, memory and disk caching, RGB_565 bitmaps and integer
	 * sample-size downsampling.
	 */
	public ChatAdapter(Context context, String peerAvatarUrl, String myAvatarUrl) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.peerAvatarUrl = peerAvatarUrl;
		this.myAvatarUrl = myAvatarUrl;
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
		// A null list counts as empty, so the adapter can be attached before setMessages is
		// called.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this and the other per-position methods assume messages is set and the
		// position is in range.
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 对方的消息显示在左侧, 自己的消息显示在右侧
	@Override
	public int getItemViewType(int position) {
		// A true getMsgType marks a peer message and maps to TYPE_LEFT (0), while false maps to
		// TYPE_RIGHT (1).
		return this.messages.get(position).getMsgType() ? MsgType.TYPE_LEFT
				: MsgType.TYPE_RIGHT;
	}

	@Override
	public int getViewTypeCount() {
		// 这里返回一个2, getItemViewType将返回0或者1, 是ListView 判断是否复用convertView的一项依据
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMsgBean dm = messages.get(position);

		boolean msgType = dm.getMsgType();

		ViewHolder holder;
		// The ListView only passes back a recycled view of the same item view type, so a reused
		// view already has the layout that matches msgType; only a new view needs the left or
		// right choice.
		if (convertView == null) {
			if (msgType) {
				convertView = inflater.inflate(R.layout.weixinlistview_left,
						null);
			} else {
				convertView = inflater.inflate(R.layout.weixinlistview_right,
						null);
			}
			holder = new ViewHolder();

			holder.sendTimeTv = (TextView) convertView
					.findViewById(R.id.tv_hirewx_sendtime);
			holder.userNameTv = (TextView) convertView
					.findViewById(R.id.tv_hirewx_username);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.tv_hirewx_chatcontent);
			holder.avatarImg = (ImageView) convertView
					.findViewById(R.id.img_hirewx_touxiang);

			holder.isLeft = msgType;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.userNameTv.setText(dm.getUsername());
		holder.contentTv.setText(dm.getContents());
		// A new long-click listener is attached on every bind. It reads the text from the view
		// when pressed, so it copies whatever this row shows at that moment.
		holder.contentTv.setOnLongClickListener(new ChatLongClickListener(this));
		// 代表是否显示时间如果是就显示如果否就隐藏
		if (dm.getTimeshow()) {
			holder.sendTimeTv.setVisibility(View.VISIBLE);
			holder.sendTimeTv.setText(dm.getAddtime());
		} else {
			holder.sendTimeTv.setVisibility(View.GONE);
		}
		// 展示头像
		String imageUri = dm.getUserimage();
		// The avatar URI comes from each message, and an empty one shows the empty-URI image set
		// in options.
		imageLoader.displayImage(imageUri, holder.avatarImg, options, displayListener);
		return convertView;
	}

	/**
	 * Shows a popup with a single copy button next to the long-pressed view v; contentString is
	 * the text that button will copy.
	 */
	final void showCopyPopup(View v, final String contentString) {
		@SuppressLint("InflateParams")
		View contentView = View.inflate(context, R.layout.copy_dlog, null);
		final PopupWindow popup = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With focus, outside touches and a background all set, a tap outside the popup closes it.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		Button copyTV = (Button) contentView.findViewById(R.id.copyTv);
		copyTV.setOnClickListener(new CopyClickListener(this, contentString,
				popup));

		// The popup is anchored at v's bottom-left corner, moved 20 px right and moved up by twice
		// v's height; for example, a 40 px tall view gives a yOffset of 80, which places the
		// popup's top 40 px above the view's top.
		int yOffset = v.getHeight() * 2;
		// 下拉时候的距离
		popup.showAsDropDown(v, 20, -yOffset);// 相对位置，从这个父控件的左下角为参照点，x,y为偏移量
	}

	/**
	 * Row type codes returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	public interface MsgType {
		int TYPE_LEFT = 0;
		int TYPE_RIGHT = 1;
	}

	/**
	 * Caches a row's child views in the row view's tag so that a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public TextView sendTimeTv;
		public TextView userNameTv;
		public TextView contentTv;
		public ImageView avatarImg;
		public boolean isLeft = true;

	}

}
